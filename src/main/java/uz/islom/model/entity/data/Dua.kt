/*
 * Describes a dua by an id and two Content texts, title and body, and makes it Parcelable by hand
 * so it can be written into and read back from a Parcel.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Dua(
    val id: Long = -1L,
    val title: Content = Content(),
    val body: Content = Content(),
) : BaseData() {

    /**
     * Reads fields in the same order writeToParcel writes them; a null Content falls back to an
     * empty one.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        title = parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        body = parcel.readParcelable(Content::class.java.classLoader) ?: Content()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(body, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the CREATOR name when it rebuilds Dua objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Dua> {
        override fun createFromParcel(parcel: Parcel): Dua {
            return Dua(parcel)
        }

        override fun newArray(size: Int): Array<Dua?> {
            return arrayOfNulls(size)
        }
    }

}
