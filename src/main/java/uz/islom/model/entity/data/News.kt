/*
 * Holds a news item with a Content title and body, an image string and a date, and carries it
 * across Android parcels: writeToParcel writes the fields in a fixed order and the parcel
 * constructor reads them back in that same order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class News(
    val id: Long = -1,
    val title: Content = Content(),
    val body: Content = Content(),
    val image: String = "",
    val date: Aday = Aday(2010, AMonth.JANUARY, 1)
): BaseData() {

    /**
     * Reads the fields in the exact order writeToParcel writes them. A null Content, string or
     * Aday falls back to a fresh default instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readString() ?: String(),
        parcel.readParcelable(Aday::class.java.classLoader) ?: Aday()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(body, flags)
        parcel.writeString(image)
        parcel.writeParcelable(date, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return News(parcel)
        }

        override fun newArray(size: Int): Array<News?> {
            return arrayOfNulls(size)
        }
    }

}
