/*
 * Holds two strings, tasix and media, and carries them through a Parcel. writeToParcel and the
 * parcel constructor use the same field order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Media(
    val tasix: String = "",
    val media: String = ""
) : BaseData() {

    companion object CREATOR : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media = Media(parcel)
        override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
    }

    /**
     * A null string read back from the parcel becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tasix)
        parcel.writeString(media)
    }

    override fun describeContents(): Int = 0
}
