/*
 * Holds one text in four language variants and picks the one to show, either by a Lang value or by
 * a locale string. It returns an empty string when that variant is absent. It is parcelled as four
 * nullable strings in a fixed order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Content(
    val uz: String? = null,
    val oz: String? = null,
    val en: String? = null,
    val ru: String? = null
) : BaseData() {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
    ) {
    }

    /**
     * A null variant, or any value that reaches the else branch, gives an empty string.
     */
    fun getText(lang: Lang): String = when(lang){
        Lang.UZ -> uz
        Lang.OZ -> oz
        Lang.RU -> ru
        Lang.EN -> en
        else -> null
    } ?: ""


    /**
     * "uz_cyr" selects uz and "uz_lat" selects oz. Any other locale, such as "de", returns an
     * empty string.
     */
    fun get(locale: String): String {
        return when(locale) {
            "uz_cyr" -> uz
            "uz_lat" -> oz
            "en" -> en
            "ru" -> ru
            else -> null
        } ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uz)
        parcel.writeString(oz)
        parcel.writeString(en)
        parcel.writeString(ru)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(parcel)
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }
}
