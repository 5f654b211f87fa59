/*
 * Pairs a Salah with a Notification and carries both through a Parcel. They are written as salah
 * then notification, and the Parcel constructor must read them in that order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class SalahNotification(
    val salah: Salah,
    val notification: Notification
) : BaseData() {

    /**
     * Null reads fall back to the default Salah() with id -1 and to Notification.NONE, so neither
     * field is ever null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Salah::class.java.classLoader) ?: Salah(),
        parcel.readParcelable(Notification::class.java.classLoader) ?: Notification.NONE
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(salah, flags)
        parcel.writeParcelable(notification, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SalahNotification> {
        override fun createFromParcel(parcel: Parcel): SalahNotification = SalahNotification(parcel)
        override fun newArray(size: Int): Array<SalahNotification?> = arrayOfNulls(size)
    }
}
