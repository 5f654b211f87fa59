package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A surah of the Quran: number, Arabic name (body), translated name, ayah count, place of
 * revelation and size; isPlaying marks the surah being recited.
 */
data class Surah(
    val number: Int = 1,
    val body: String = "",
    val name: Content = Content(),
    val count: Int = 0,
    val isMakkah: Boolean = false,
    val size: Int = 0,
    val isPlaying: Boolean = false
) : BaseData() {

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Same order as the Parcel constructor reads. A change in one must be made in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeString(body)
        parcel.writeParcelable(name, flags)
        parcel.writeInt(count)
        // Booleans travel as one byte, 1 or 0. Any nonzero byte reads back as true.
        parcel.writeByte(if (isMakkah) 1 else 0)
        parcel.writeInt(size)
        parcel.writeByte(if (isPlaying) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the class gets the static CREATOR field that Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<Surah> {
        override fun createFromParcel(parcel: Parcel): Surah {
            return Surah(parcel)
        }

        override fun newArray(size: Int): Array<Surah?> {
            return arrayOfNulls(size)
        }
    }
}
