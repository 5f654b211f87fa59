/*
 * Post category with an id, localized-style name and description Content, and a Site, made
 * parcelable by hand. The Parcel constructor reads fields in the exact order writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class PostCategory(
    val id: Long = -1,
    val name: Content = Content(),
    val description: Content = Content(),
    val site: Site = Site()
): BaseData() {
    /**
     * A null nested parcelable falls back to a default Content or Site, so fields are never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Site::class.java.classLoader) ?: Site()
    )

    /**
     * Keep this order in step with the Parcel constructor, or fields are misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(name, flags)
        parcel.writeParcelable(description, flags)
        parcel.writeParcelable(site, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostCategory> {
        override fun createFromParcel(parcel: Parcel): PostCategory {
            return PostCategory(parcel)
        }

        override fun newArray(size: Int): Array<PostCategory?> {
            return arrayOfNulls(size)
        }
    }
}
