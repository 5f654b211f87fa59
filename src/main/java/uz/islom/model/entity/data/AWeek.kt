/*
 * Defines seven fixed weekday values, numbered 1 for Sunday through 7 for Saturday, each with a
 * short and a full name held in a Content of four spellings. getById maps an id to one of these
 * values, and the companion also serves as the Parcelable creator. writeToParcel writes the
 * number, then the short name, then the full name, and the Parcel constructor reads them back in
 * that same order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

/**
 * With no arguments given, each property takes its value from SUNDAY.
 */
data class AWeek(
    val number: Int = SUNDAY.number,
    val short: Content = SUNDAY.short,
    val full: Content = SUNDAY.full,
) : BaseData() {

    /**
     * SUNDAY is built with explicit arguments, so creating it never goes through the Sunday-based
     * defaults of the primary constructor.
     */
    companion object CREATOR : Parcelable.Creator<AWeek> {

        val SUNDAY =
            AWeek(
                1,
                Content("Як", "Ya", "Su", "Во"),
                Content("Якшанба", "Yakshanba", "Sunday", "Воскресенье")
            )

        val MONDAY =
            AWeek(
                2,
                Content("Ду", "Du", "Mo", "По"),
                Content("Душанба", "Dushanba", "Monday", "Понедельник")
            )

        val TUESDAY =
            AWeek(
                3,
                Content("Се", "Se", "Tu", "Вт"),
                Content("Сешанба", "Seshanba", "Tuesday", "Вторник")
            )

        val WEDNESDAY =
            AWeek(
                4,
                Content("Чор", "Cho", "We", "Ср"),
                Content("Чоршанба", "Chorshanba", "Wednesday", "Среда")
            )

        val THURSDAY =
            AWeek(
                5,
                Content("Па", "Pay", "Thu", "Чет"),
                Content("Пайшанба", "Payshanba", "Thursday", "Четверг")
            )

        val FRIDAY =
            AWeek(
                6,
                Content("Жу", "Ju", "Fri", "Пят"),
                Content("Жума", "Juma", "Friday", "Пятница")
            )

        val SATURDAY =
            AWeek(
                7,
                Content("Ша", "Sha", "Sa", "Су"),
                Content("Шанба", "Shanba", "Saturday", "Суббота")
            )

        /**
         * Any id outside 1..7 gives MONDAY, while a default AWeek() gives Sunday's values; for
         * example, getById(0) and getById(8) both return MONDAY.
         */
        fun getById(id: Int): AWeek {
            return when (id) {
                1 -> SUNDAY
                2 -> MONDAY
                3 -> TUESDAY
                4 -> WEDNESDAY
                5 -> THURSDAY
                6 -> FRIDAY
                7 -> SATURDAY
                else -> MONDAY
            }
        }

        override fun createFromParcel(parcel: Parcel): AWeek {
            return AWeek(parcel)
        }

        override fun newArray(size: Int): Array<AWeek?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * The reads must keep the order used in writeToParcel (int, short, full). A nested Content
     * read as null is replaced by a default Content().
     */
    constructor(parcel: Parcel) : this(
        number = parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(number)
        dest.writeParcelable(short, flags)
        dest.writeParcelable(full, flags)
    }

    /**
     * Returning 0 reports that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

}
