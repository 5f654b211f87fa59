/*
 * Bundles a Salah with its Notification and Reminder so the three can travel through a Parcel.
 * writeToParcel stores them in a fixed order, and CREATOR rebuilds the object through the Parcel
 * constructor, which must read them back in that same order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class SalahNotificationReminder(
	val salah: Salah,
	val notification: Notification,
	val reminder: Reminder
) : BaseData() {
	
	/**
	 * If a read yields null, the constructor substitutes Salah(), Notification.NONE or
	 * Reminder.NONE, so the non-null properties always get a value.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(Salah::class.java.classLoader) ?: Salah(),
		parcel.readParcelable(Notification::class.java.classLoader) ?: Notification.NONE,
		parcel.readParcelable(Reminder::class.java.classLoader) ?: Reminder.NONE
	)
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(salah, flags)
		parcel.writeParcelable(notification, flags)
		parcel.writeParcelable(reminder, flags)
	}
	
	override fun describeContents(): Int {
		return 0
	}
	
	companion object CREATOR : Parcelable.Creator<SalahNotificationReminder> {
		override fun createFromParcel(parcel: Parcel): SalahNotificationReminder {
			return SalahNotificationReminder(parcel)
		}
		
		override fun newArray(size: Int): Array<SalahNotificationReminder?> {
			return arrayOfNulls(size)
		}
	}
}
