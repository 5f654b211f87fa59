/*
 * Holds one article with its site, category, localized title and body, media, links, date and
 * counters, and lets Android pass it between components as a Parcel. The secondary constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR hands that constructor
 * to the framework, so any added field must be written and read at the same position in both.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Article(

    val id: Long = 1,

    val site: Site = Site(),

    val category: PostCategory = PostCategory(),

    val title: Content = Content(),

    val body: Content = Content(),

    val media: Media = Media(),

    val image: String = "",

    val link: String = "",

    val date: Aday = Aday(2020, AMonth.JANUARY, 1),

    val time: Long = 0,

    val hits: Int = 0,

    val isMarked: Boolean = false

) : BaseData() {

    /**
     * Each missing nested object or string falls back to a default instance or an empty string
     * instead of null, so the non-null properties always get a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(Site::class.java.classLoader) ?: Site(),
        parcel.readParcelable(PostCategory::class.java.classLoader) ?: PostCategory(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Media(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(Aday::class.java.classLoader) ?: Aday(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(site, flags)
        parcel.writeParcelable(category, flags)
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(body, flags)
        parcel.writeParcelable(media, flags)
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeParcelable(date, flags)
        parcel.writeLong(time)
        parcel.writeInt(hits)
        // The flag travels as a single byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (isMarked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel) = Article(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Article>(size)
    }

}
