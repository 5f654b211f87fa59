/*
 * Describes a juz by its number, a count, and its start and end Ayah, and carries it through a
 * Parcel.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Juz(
    val number: Int,
    val count: Int = 0,
    val start: Ayah = Ayah(),
    val end: Ayah = Ayah()
) : BaseData() {

    companion object CREATOR : Parcelable.Creator<Juz> {
        override fun createFromParcel(parcel: Parcel): Juz = Juz(parcel)
        override fun newArray(size: Int): Array<Juz?> = arrayOfNulls(size)
    }

    /**
     * Reads the fields in the order writeToParcel writes them: number, count, start, end. A null
     * Ayah becomes an empty Ayah so that the fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Ayah::class.java.classLoader) ?: Ayah(),
        parcel.readParcelable(Ayah::class.java.classLoader) ?: Ayah()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeInt(count)
        parcel.writeParcelable(start, flags)
        parcel.writeParcelable(end, flags)
    }

    override fun describeContents(): Int = 0
}
