/*
 * Pairs a Salah and its Notification with a Long time and moves them through a Parcel.
 * writeToParcel stores salah, notification and then time, and CREATOR hands the Parcel to the
 * secondary constructor, which reads them back in that order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class SalahNotificationTime(
	val salah: Salah,
	val notification: Notification,
	val time: Long
) : BaseData() {
	
	/**
	 * A null Salah or Notification becomes Salah() or Notification.NONE. The Long is read last,
	 * matching where it was written.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(Salah::class.java.classLoader) ?: Salah(),
		parcel.readParcelable(Notification::class.java.classLoader) ?: Notification.NONE,
		parcel.readLong()
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(salah, flags)
		parcel.writeParcelable(notification, flags)
		parcel.writeLong(time)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<SalahNotificationTime> {
		override fun createFromParcel(parcel: Parcel): SalahNotificationTime {
			return SalahNotificationTime(parcel)
		}
		
		override fun newArray(size: Int): Array<SalahNotificationTime?> {
			return arrayOfNulls(size)
		}
	}
}
