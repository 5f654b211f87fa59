/*
 * Holds the state of the next Salah: a Float progress, three Long times, and the next Salah's
 * Content and Notification. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must list the fields in the same order. CREATOR calls that constructor.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class SalahState(
	val progress: Float,
	val leftTimeForNextSalah: Long,
	val currentSalahTime: Long,
	val nextSalahTime: Long,
	val nextSalah: Content,
	val nextSalahNotification: Notification
	
) : BaseData() {
	/**
	 * The three longs are read by position as leftTimeForNextSalah, currentSalahTime and
	 * nextSalahTime. Swapping two writes would silently swap those values.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readFloat(),
		parcel.readLong(),
		parcel.readLong(),
		parcel.readLong(),
		parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
		parcel.readParcelable(Notification::class.java.classLoader) ?: Notification.NONE
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeFloat(progress)
		parcel.writeLong(leftTimeForNextSalah)
		parcel.writeLong(currentSalahTime)
		parcel.writeLong(nextSalahTime)
		parcel.writeParcelable(nextSalah, flags)
		parcel.writeParcelable(nextSalahNotification, flags)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<SalahState> {
		override fun createFromParcel(parcel: Parcel): SalahState {
			return SalahState(parcel)
		}
		
		override fun newArray(size: Int): Array<SalahState?> {
			return arrayOfNulls(size)
		}
	}
}
