/*
 * Pairs a Salah with a Long time and writes both to a Parcel, salah first and then time. When
 * CREATOR rebuilds the object, the Parcel constructor reads them back in that order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class SalahTime(
	val salah: Salah,
	val time: Long
) : BaseData() {
	
	/**
	 * A null Salah read from the Parcel becomes Salah() instead of null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(Salah::class.java.classLoader) ?: Salah(),
		parcel.readLong()
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(salah, flags)
		parcel.writeLong(time)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<SalahTime> {
		override fun createFromParcel(parcel: Parcel): SalahTime {
			return SalahTime(parcel)
		}
		
		override fun newArray(size: Int): Array<SalahTime?> {
			return arrayOfNulls(size)
		}
	}
}
