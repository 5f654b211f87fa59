/*
 * Models a reminder choice as a localized label plus a lead time in milliseconds, and makes it
 * Parcelable. The companion holds four fixed choices and maps stored ids back to them.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

data class Reminder(
    val id: Int,
    val name: Content,
    val diff: Long,
    val isSelected: Boolean = false
) : BaseData(), Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them. A null label falls back to an
     * empty Content, and any non-zero byte reads as selected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(name, flags)
        parcel.writeLong(diff)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reminder> {
        /**
         * NONE carries a zero lead time.
         */
        val NONE = Reminder(
            1, Content(
                uz = "Йўқ",
                oz = "Yo'q",
                en = "None",
                ru = "Нет"
            ), 0L
        )

        /**
         * 900_000 ms = 15 × 60 × 1000, matching the 15-minute label.
         */
        val SHORT = Reminder(
            id = 2,
            name = Content(
                uz = "15 дақиқа олдин",
                oz = "15 daqiqa oldin",
                en = "15 minutes",
                ru = "15 минут"
            ),
            diff = 900_000
        )

        val MIDDLE = Reminder(
            id = 3,
            name = Content(
                uz = "20 дақиқа олдин",
                oz = "20 daqiqa oldin",
                en = "20 minutes",
                ru = "20 минут"
            ),
            diff = 1_200_000
        )

        /**
         * 1800_000 is 1_800_000 ms, which is 30 minutes.
         */
        val LONG = Reminder(
            id = 4,
            name = Content(
                uz = "30 дақиқа олдин",
                oz = "30 daqiqa oldin",
                en = "30 minutes",
                ru = "30 минут"
            ),
            diff = 1800_000
        )

        override fun createFromParcel(parcel: Parcel): Reminder {
            return Reminder(parcel)
        }

        override fun newArray(size: Int): Array<Reminder?> {
            return arrayOfNulls(size)
        }

        /**
         * Id 1 and any unrecognized id resolve to NONE, so an unknown stored id still yields a
         * usable reminder.
         */
        fun getById(id: Int): Reminder {
            return when (id) {
                2 -> SHORT
                3 -> MIDDLE
                4 -> LONG
                else -> NONE
            }
        }
    }
}
