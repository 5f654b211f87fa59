/*
 * Pairs a Salah with an integer adjustment and carries the pair through a Parcel. The Salah is
 * written first and the adjustment second, the order the Parcel constructor reads them back.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class SalahAdjustment(
    val salah: Salah,
    val adjustment: Int
) : BaseData() {

    /**
     * A null Salah read from the Parcel becomes the default Salah() with id -1.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Salah::class.java.classLoader) ?: Salah(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(salah, flags)
        parcel.writeInt(adjustment)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SalahAdjustment> {
        override fun createFromParcel(parcel: Parcel): SalahAdjustment = SalahAdjustment(parcel)
        override fun newArray(size: Int): Array<SalahAdjustment?> = arrayOfNulls(size)
    }
}
