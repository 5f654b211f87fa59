/*
 * Wraps one Content and makes it Parcelable: the parcel holds only that nested Content, and
 * reading it back falls back to a default Content() if it comes out null.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class About(val data: Content) : BaseData() {

    companion object CREATOR : Parcelable.Creator<About> {

        override fun createFromParcel(parcel: Parcel): About {
            return About(parcel)
        }
        override fun newArray(size: Int): Array<About?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
