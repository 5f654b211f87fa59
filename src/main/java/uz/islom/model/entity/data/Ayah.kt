/*
 * Holds one ayah with its surah, text, position, translations, font and playback flags, and
 * carries it between Android components through a Parcel. writeToParcel and the Parcel constructor
 * must keep the same field order, and the CREATOR companion rebuilds an Ayah through that
 * constructor.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Ayah(
    val id: Int = 1,
    val surah: Surah = Surah(),
    val body: String = "",
    val code: String = "",
    val number: Int = 1,
    val page: Int = 1,
    val juzNumber: Int = 1,
    val meaning: Content = Content(),
    val font: Font = Font(1),
    var audio: String = "",
    var isBookmarked: Boolean = false,
    val isRead: Boolean = false,
    var playing: Boolean = false
) : BaseData(){

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to either order
     * would misread every later field. A null nested object or string becomes its default value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Surah::class.java.classLoader) ?: Surah(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Font::class.java.classLoader) ?: Font(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * True only when the ayah number and the number of its surah both equal the arguments.
     */
    fun isSame(number: Int, surahNumber: Number): Boolean {
        return this.number == number && surahNumber == surah.number
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(surah, flags)
        parcel.writeString(body)
        parcel.writeString(code)
        parcel.writeInt(number)
        parcel.writeInt(page)
        parcel.writeInt(juzNumber)
        parcel.writeParcelable(meaning, flags)
        parcel.writeParcelable(font, flags)
        parcel.writeString(audio)
        // Each boolean is written as one byte, 1 or 0, and the constructor reads any nonzero byte
        // back as true.
        parcel.writeByte(if (isBookmarked) 1 else 0)
        parcel.writeByte(if (isRead) 1 else 0)
        parcel.writeByte(if (playing) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's static CREATOR field, so this companion is named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Ayah> {
        override fun createFromParcel(parcel: Parcel): Ayah {
            return Ayah(parcel)
        }

        override fun newArray(size: Int): Array<Ayah?> {
            return arrayOfNulls(size)
        }
    }
}
