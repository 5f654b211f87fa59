/*
 * Holds a weekday, a hijri day, a Gregorian day and a Long date, and carries them through a Parcel
 * in that field order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class DateState(
    val aWeek: AWeek,
    val hijri: Aday,
    val grigorian: Aday,
    val date: Long
) : BaseData() {

    /**
     * Reads the fields in the order writeToParcel writes them. A null weekday becomes AWeek.MONDAY
     * and a null day becomes Aday(), so a parcel with missing entries still builds an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(AWeek::class.java.classLoader) ?: AWeek.MONDAY,
        parcel.readParcelable(Aday::class.java.classLoader) ?: Aday(),
        parcel.readParcelable(Aday::class.java.classLoader) ?: Aday(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(aWeek, flags)
        parcel.writeParcelable(hijri, flags)
        parcel.writeParcelable(grigorian, flags)
        parcel.writeLong(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DateState> {
        override fun createFromParcel(parcel: Parcel): DateState {
            return DateState(parcel)
        }

        override fun newArray(size: Int): Array<DateState?> {
            return arrayOfNulls(size)
        }
    }
}
