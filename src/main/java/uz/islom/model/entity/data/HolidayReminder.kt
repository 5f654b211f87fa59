/*
 * Describes how far ahead of a holiday to remind, as an id, a label in four languages and an
 * offset in milliseconds. The companion holds four fixed presets. getById maps a stored id back to
 * one of those presets. The parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class HolidayReminder(
    val id: Int = NONE.id,
    val name: Content = NONE.name,
    val diff: Long = NONE.diff,
    val isSelected: Boolean = false
) : BaseData() {

    companion object CREATOR : Parcelable.Creator<HolidayReminder> {

        val NONE = HolidayReminder(1, Content("Эслатмасин", "Eslatmasin", "None", "Нет"), 0, false)
        /**
         * diff is in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000 for one day, and MIDDLE and
         * LONG are two and three times that.
         */
        val SHORT = HolidayReminder(2, Content("1 кун олдин", "1 kun oldin", "The day before", "1 день"), 24 * 60 * 60 * 1000, false)
        val MIDDLE = HolidayReminder(3, Content("2 кун олдин", "2 kun oldin", "2 day before", "2 день"), 2 * 24 * 60 * 60 * 1000, false)
        val LONG = HolidayReminder(4, Content("3 кун олдин", "3 kun oldin", "3 day before", "3 день"), 3 * 24 * 60 * 60 * 1000, false)

        override fun createFromParcel(parcel: Parcel): HolidayReminder = HolidayReminder(parcel)
        override fun newArray(size: Int): Array<HolidayReminder?> = arrayOfNulls(size)

        /**
         * Any id outside 1 to 4, including 0 or a negative id, falls back to NONE instead of
         * failing.
         */
        fun getById(id: Int) = when (id) {
            1 -> NONE
            2 -> SHORT
            3 -> MIDDLE
            4 -> LONG
            else -> NONE
        }
    }

    /**
     * If the name cannot be read from the parcel, it becomes an empty Content so that the field is
     * never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(name, flags)
        parcel.writeLong(diff)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
