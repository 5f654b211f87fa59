/*
 * A site record that passes between screens as a Parcelable. The secondary constructor reads back,
 * field by field, what writeToParcel wrote, and CREATOR builds the object on the receiving side. A
 * null string or a null name read back becomes a blank string or an empty Content.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A portal site with its social links; the fields follow SiteTable, with blanks instead of nulls.
 */
data class Site(
    val id: Long = -1L,
    val name: Content = Content(),
    val image: String = "",
    val url: String = "",
    val telegram: String = "",
    val facebook: String = "",
    val twitter: String = "",
    val instagram: String = "",
    val priority: Int = 0
) : BaseData() {

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    )

    /**
     * The order and types here must match the Parcel constructor exactly, or every later field is
     * read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(name, flags)
        parcel.writeString(image)
        parcel.writeString(url)
        parcel.writeString(telegram)
        parcel.writeString(facebook)
        parcel.writeString(twitter)
        parcel.writeString(instagram)
        parcel.writeInt(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Site> {
        override fun createFromParcel(parcel: Parcel): Site {
            return Site(parcel)
        }

        override fun newArray(size: Int): Array<Site?> {
            return arrayOfNulls(size)
        }
    }
}
