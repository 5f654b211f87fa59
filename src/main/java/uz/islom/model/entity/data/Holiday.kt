/*
 * Describes a holiday by its name, date, hijri and grigorian Aday values, days left and reminder
 * setting, and writes it into a Parcel and reads it back by hand.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Holiday(
    val id: Int,
    val date: Long = 0,
    val name: Content = Content(),
    val hijri: Aday,
    val grigorian: Aday,
    val dayLeft: Int,
    val reminder: HolidayReminder = HolidayReminder.NONE
) : BaseData() {

    /**
     * Must read fields in the exact order writeToParcel writes them: id, date, name, hijri,
     * grigorian, dayLeft, reminder. A null Parcelable falls back to a default object.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        date = parcel.readLong(),
        name = parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        hijri = parcel.readParcelable(Aday::class.java.classLoader) ?: Aday(),
        grigorian = parcel.readParcelable(Aday::class.java.classLoader) ?: Aday(),
        dayLeft = parcel.readInt(),
        reminder = parcel.readParcelable(HolidayReminder::class.java.classLoader)
            ?: HolidayReminder()
    )

    /**
     * Any field added here needs a matching read at the same position in the Parcel constructor,
     * or every later field comes back shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeLong(date)
        parcel.writeParcelable(name, flags)
        parcel.writeParcelable(hijri, flags)
        parcel.writeParcelable(grigorian, flags)
        parcel.writeInt(dayLeft)
        parcel.writeParcelable(reminder, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Holiday> {
        override fun createFromParcel(parcel: Parcel): Holiday {
            return Holiday(parcel)
        }

        override fun newArray(size: Int): Array<Holiday?> {
            return arrayOfNulls(size)
        }
    }
}
