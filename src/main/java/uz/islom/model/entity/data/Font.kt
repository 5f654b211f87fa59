/*
 * Pairs a page number with an optional font file and carries both through a Parcel, storing the
 * file as its absolute path string.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class Font(
    val page: Int = 0,
    val file: File? = null
) : BaseData() {

    /**
     * A null path string gives back a null file; otherwise a new File is built from the stored
     * path.
     */
    constructor(parcel: Parcel) : this(
        page = parcel.readInt(),
        file = parcel.readString()?.let { File(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)
        parcel.writeString(file?.absolutePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Font> {
        override fun createFromParcel(parcel: Parcel): Font {
            return Font(parcel)
        }

        override fun newArray(size: Int): Array<Font?> {
            return arrayOfNulls(size)
        }
    }
}
