/*
 * Holds a year, an AMonth and a day, which default to 1, JANUARY and 1. The parcel holds an int
 * year, the month as a nested parcelable and an int day, read back in that order. AMonth.JANUARY
 * replaces a month read as null.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Aday(val year: Int = 1, val month: AMonth = AMonth.JANUARY, val day: Int = 1) : BaseData() {

    companion object CREATOR : Parcelable.Creator<Aday> {
        override fun createFromParcel(parcel: Parcel): Aday {
            return Aday(parcel)
        }

        override fun newArray(size: Int): Array<Aday?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(AMonth::class.java.classLoader) ?: AMonth.JANUARY,
        parcel.readInt(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(year)
        dest.writeParcelable(month, flags)
        dest.writeInt(day)
    }

    override fun describeContents(): Int {
        return 0
    }

}
