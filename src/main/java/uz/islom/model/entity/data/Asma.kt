/*
 * Holds one numbered name with its text body and its localized name and description, made
 * parcelable by reading the four fields back in the same order writeToParcel writes them.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Asma(

    val number: Long = 0,

    val body: String = "",

    val name: Content = Content(),

    val description: Content = Content()

) : BaseData() {

    /**
     * A null string or nested object read from the parcel becomes an empty value, so a round trip
     * never yields nulls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(number)
        parcel.writeString(body)
        parcel.writeParcelable(name, flags)
        parcel.writeParcelable(description, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<Asma> {
        override fun createFromParcel(parcel: Parcel) = Asma(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Asma>(size)
    }

}
