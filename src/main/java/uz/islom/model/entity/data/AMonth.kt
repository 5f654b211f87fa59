/*
 * Describes a calendar month by its number within the year plus a short and a full name, each a
 * Content holding four text variants, and lets it travel through an Android Parcel. The companion
 * serves as the Parcelable creator and also as a fixed table of twelve Gregorian and twelve Hijri
 * months. Callers turn a 1-based month order into one of those shared instances through the two
 * lookup functions. Both calendars reuse the numbers 1 to 12, so the number alone does not tell
 * which calendar a value belongs to.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The default arguments copy JANUARY's three fields, so a no-argument AMonth() carries the same
 * number and names as JANUARY.
 */
data class AMonth(
    val number: Int = JANUARY.number,
    val short: Content = JANUARY.short,
    val full: Content = JANUARY.full
) : BaseData() {

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int, then short, then
     * full. Swapping the order on either side would put names in the wrong fields. A Content that
     * reads back as null is replaced by an empty Content(), so the non-null properties always hold
     * a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content()
    )

    /**
     * Must stay in step with the Parcel constructor above, and the flags are passed on to each
     * nested Content.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(number)
        parcel.writeParcelable(short, flags)
        parcel.writeParcelable(full, flags)
    }

    /**
     * Reports no special contents; 0 is the empty flag mask.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the static creator field.
     * Keeping the month constants here means every lookup returns the same shared instance instead
     * of building a new object.
     */
    companion object CREATOR : Parcelable.Creator<AMonth> {

        /**
         * Gregorian months, numbered 1 to 12 starting from January.
         */
        val JANUARY = AMonth(
            1,
            Content("Ян", "Yan", "Jan", "Янв"),
            Content("Январ", "Yanvar", "January", "Январь")
        )
        val FEBRUARY = AMonth(
            2,
            Content("Фев", "Fev", "Feb", "Фев"),
            Content("Феврал", "Fevral", "February", "Февраль")
        )
        val MARCH = AMonth(
            3,
            Content("Мар", "Mar", "Mar", "Мар"),
            Content("Март", "Mart", "March", "Март")
        )
        val APRIL = AMonth(
            4,
            Content("Апр", "Apr", "Apr", "Апр"),
            Content("Апрел", "Aprel", "April", "Апрель")
        )
        val MAY = AMonth(
            5,
            Content("Май", "May", "May", "Май"),
            Content("Май", "May", "May", "Май")
        )
        val JUNE = AMonth(
            6,
            Content("Июн", "Iyun", "Jun", "Июнь"),
            Content("Июн", "Iyun", "June", "Июнь")
        )
        val JULY = AMonth(
            7,
            Content("Июл", "Iyul", "Jul", "Июль"),
            Content("Июл", "Iyul", "July", "Июль")
        )
        val AUGUST = AMonth(
            8,
            Content("Авг", "Avg", "Aug", "Авг"),
            Content("Август", "Avgust", "August", "Август")
        )
        val SEPTEMBER = AMonth(
            9,
            Content("Сент", "Sent", "Sep", "Сент"),
            Content("Сентябр", "Sentyabr", "September", "Сентябрь")
        )
        val OCTOBER = AMonth(
            10,
            Content("Окт", "Okt", "Oct", "Окт"),
            Content("Октябр", "Oktyabr", "October", "Октябрь")
        )
        val NOVEMBER = AMonth(
            11,
            Content("Нояб", "Noy", "Nov", "Нояб"),
            Content("Ноябр", "Noyabr", "November", "Ноябрь")
        )
        val DECEMBER = AMonth(
            12,
            Content("Дек", "Dek", "Dec", "Дек"),
            Content("Декабр", "Dekabr", "December", "Декабрь")
        )
        /**
         * Hijri numbering restarts at 1, so MUHARRAM shares number 1 with JANUARY and only its
         * names set it apart.
         */
        val MUHARRAM = AMonth(
            1,
            Content("Муҳ", "Muh", "Muh", "Мух"),
            Content("Муҳаррам", "Muharram", "Muharram", "Мухаррам")
        )
        val SAFAR = AMonth(
            2,
            Content("Саф", "Saf", "Saf", "Саф"),
            Content("Сафар", "Safar", "Safar", "Сафар")
        )
        val RABI_AL_AWWAL = AMonth(
            3,
            Content("Раби-ав", "Rabi-av", "Rabi-aw", "Раби-ав"),
            Content("Рабиъул аввал", "Rabiul avval", "Rabi al-awwal", "Раби аль-авваль")
        )
        val RABI_AL_THANI = AMonth(
            4,
            Content("Раби-сo", "Rabi-so", "Rabi-tha", "Раби-са"),
            Content("Рабиъус сони", "Rabius soni", "Rabi ath-thani", "Раби ас-сани")
        )
        val JUMADA_AL_AWWAL = AMonth(
            5,
            Content("Жума-ав", "Juma-av", "Jumada-aw", "Джума-уля"),
            Content("Жумадул аввал", "Jumadul avval", "Jumada al-awwal", "Джумада аль-уля")
        )
        val JUMADA_AL_THANI = AMonth(
            6,
            Content("Жума-со", "Juma-so", "Jumada-tha", "Джума-са"),
            Content("Жумадис сони", "Jumadis soni", "Jumada ath-thani", "Джумада ас-сани")
        )
        val RAJAB = AMonth(
            7,
            Content("Раж", "Raj", "Raj", "Раж"),
            Content("Ражаб", "Rajab", "Rajab", "Раджаб")
        )
        val SHABAN = AMonth(
            8,
            Content("Шаъб", "Shaʼb", "Shab", "Шаб"),
            Content("Шаъбон", "Shaʼbon", "Shaʼban", "Шабан")
        )
        val RAMADAN = AMonth(
            9,
            Content("Рам", "Ram", "Ram", "Рам"),
            Content("Рамазон", "Ramazon", "Ramadan", "Рамадан")
        )
        val SHAVVAL = AMonth(
            10,
            Content("Шав", "Shav", "Shaw", "Шав"),
            Content("Шаввол", "Shavvol", "Shawwal", "Шавваль")
        )
        val ZU_AL_QADAH = AMonth(
            11,
            Content("Зулқа", "Zulqa", "Zulqa", "Зуль-ка"),
            Content("Зулқаъда", "Zulqa'da", "Zu al-qadah", "Зу-ль-када")
        )
        val ZU_AL_HIJJAH = AMonth(
            12,
            Content("Зулҳи", "Zulhij", "Zulhij", "Зуль-хи"),
            Content("Зулҳижжа", "Zulhijja", "Zu al-hijjah", "Зу-ль-хиджа")
        )

        /**
         * Maps a 1-based Hijri month order to its constant. Any value outside 1 to 12, such as 0
         * or 13, falls back to MUHARRAM instead of failing, so a bad order cannot be told apart
         * from a genuine 1.
         */
        fun getHijriByOrder(order: Int): AMonth {
            return when (order) {
                1    -> MUHARRAM
                2    -> SAFAR
                3    -> RABI_AL_AWWAL
                4    -> RABI_AL_THANI
                5    -> JUMADA_AL_AWWAL
                6    -> JUMADA_AL_THANI
                7    -> RAJAB
                8    -> SHABAN
                9    -> RAMADAN
                10   -> SHAVVAL
                11   -> ZU_AL_QADAH
                12   -> ZU_AL_HIJJAH
                else -> MUHARRAM
            }
        }

        /**
         * Does the same mapping for the Gregorian months: 9 gives SEPTEMBER, while 0, a negative
         * value or 13 gives JANUARY.
         */
        fun getGrigorianByOrder(order: Int): AMonth {
            return when (order) {
                1    -> JANUARY
                2    -> FEBRUARY
                3    -> MARCH
                4    -> APRIL
                5    -> MAY
                6    -> JUNE
                7    -> JULY
                8    -> AUGUST
                9    -> SEPTEMBER
                10   -> OCTOBER
                11   -> NOVEMBER
                12   -> DECEMBER
                else -> JANUARY
            }
        }

        /**
         * Hands the read to the Parcel constructor, which reads the fields one by one.
         */
        override fun createFromParcel(parcel: Parcel): AMonth {
            return AMonth(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for Parcel to populate when it reads
         * typed arrays.
         */
        override fun newArray(size: Int): Array<AMonth?> {
            return arrayOfNulls(size)
        }
    }
}
