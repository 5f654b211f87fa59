/*
 * Parcelable pairing of an ayah list with an integer position. The list goes through
 * writeTypedList and is rebuilt with Ayah.CREATOR, then the position int follows.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class QuranAudioWrapper(
    val data: List<Ayah>,
    val position: Int
): Parcelable {
    /**
     * A null list reads back as empty; read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Ayah.CREATOR) ?: emptyList(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuranAudioWrapper> {
        override fun createFromParcel(parcel: Parcel): QuranAudioWrapper {
            return QuranAudioWrapper(parcel)
        }

        override fun newArray(size: Int): Array<QuranAudioWrapper?> {
            return arrayOfNulls(size)
        }
    }
}
