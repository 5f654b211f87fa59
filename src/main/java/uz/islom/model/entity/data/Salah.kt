/*
 * Defines the prayer record passed between Android components as a Parcelable, with nine
 * ready-made instances in the companion object. The Parcel constructor and writeToParcel form one
 * round trip. writeToParcel emits id, type, then the three Content fields, and the constructor
 * reads them back in that same order, so the two must change together. Each ready-made instance
 * has a unique id from 0 to 8, but type repeats, so only id tells instances apart. Each Content
 * holds four strings in Uzbek Cyrillic, Uzbek Latin, English and Russian order, and the title
 * strings take one %s argument.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults of -1 and empty Content let Salah() stand in when a Parcel yields null, as
 * SalahAdjustment and SalahNotification do. Equality covers all five properties, so two instances
 * with the same texts but different ids are unequal.
 */
data class Salah(
    val id: Int = -1,
    val type: Int = -1,
    val name: Content = Content(),
    val notifyTitle: Content = Content(),
    val reminderTitle: Content = Content(),
) : BaseData() {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any nested Content read back as
     * null becomes an empty Content, so the result never holds a null field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
    )

    /**
     * Adding a field means writing it here and reading it at the matching position in the Parcel
     * constructor, or every later read shifts onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeParcelable(name, flags)
        parcel.writeParcelable(notifyTitle, flags)
        parcel.writeParcelable(reminderTitle, flags)
    }

    /**
     * Zero reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The named companion serves both as the Creator that Android finds through the CREATOR field
     * and as the holder of the predefined prayers.
     */
    companion object CREATOR : Parcelable.Creator<Salah> {
        override fun createFromParcel(parcel: Parcel): Salah = Salah(parcel)
        /**
         * Returns an array of the requested size filled with nulls, for the Parcel machinery to
         * populate.
         */
        override fun newArray(size: Int): Array<Salah?> = arrayOfNulls(size)

        /**
         * Has id 0 but type 6, the same type as ISHA (id 6), so a lookup by type 6 matches both.
         * Its English and Russian reminder texts say Isha ends rather than that it is near.
         */
        val LAST_ISHA = Salah(
            id = 0,
            type = 6,
            name = Content("Хуфтон", "Xufton", "Isha’a", "Иша"),
            notifyTitle = Content(
                "Хуфтон вақти %s да кирди",
                "Xufton vaqti %s da kirdi",
                "Isha’a at %s",
                "Иша в %s"
            ),
            reminderTitle = Content(
                "Хуфтон вақти киришига %s дақиқа қолди",
                "Xufton vaqti kirishiga %s daqiqa qoldi",
                "Isha’a ends in %s minutes",
                "Время Иша заканчивается через %s минут"
            )
        )
        /**
         * FAJR and NEXT_FAJR share type 1 and identical texts, so only id (1 versus 7) separates
         * them. Only these two English notify titles put AM after the time.
         */
        val FAJR = Salah(
            id = 1,
            type = 1,
            name = Content("Бомдод", "Bomdod", "Fajr", "Фаджр"),
            notifyTitle = Content(
                "Бомдод вақти %s да кирди",
                "Bomdod vaqti %s da kirdi",
                "Fajr at %s AM",
                "Фаджр в %s"
            ),
            reminderTitle = Content(
                "Бомдод вақти киришига %s дақиқа қолди",
                "Bomdod vaqti kirishiga %s daqiqa qoldi",
                "%s minutes left to Fajr",
                "Время Фаджр через %s минут"
            )
        )
        /**
         * Its reminder texts are four empty strings, while VITR uses the default Content. Its
         * notify title reports Fajr time ending, with %s taking the time.
         */
        val SUNRISE = Salah(
            id = 2,
            type = 2,
            name = Content("Қуёш", "Quyosh", "Sunrise", "Шурук"),
            notifyTitle = Content(
                "Бомдод вақти %s да чиқди",
                "Bomdod vaqti %s da chiqdi",
                "Fajr time ended at %s",
                "Время молитвы Фаджр вышла в %s"
            ),
            reminderTitle = Content("", "", "", "")
        )
        /**
         * In notifyTitle, %s takes the time. In reminderTitle it takes the minute count, so 10
         * reads "10 minutes left to Dhuhr".
         */
        val DHUHR = Salah(
            id = 3,
            type = 3,
            name = Content("Пешин", "Peshin", "Dhuhr", "Зухр"),
            notifyTitle = Content(
                "Пешин вақти %s да кирди",
                "Peshin vaqti %s da kirdi",
                "Dhuhr at %s",
                "Зухр в %s"
            ),
            reminderTitle = Content(
                "Пешин вақти киришига %s дақиқа қолди",
                "Peshin vaqti kirishiga %s daqiqa qoldi",
                "%s minutes left to Dhuhr",
                "Время Зухр через %s минут"
            )
        )
        val ASR = Salah(
            id = 4,
            type = 4,
            name = Content("Аср", "Asr", "Asr", "Аср"),
            notifyTitle = Content(
                "Аср вақти %s да кирди",
                "Asr vaqti %s da kirdi",
                "Asr at %s",
                "Аср в %s"
            ),
            reminderTitle = Content(
                "Аср вақти киришига %s дақиқа қолди",
                "Asr vaqti kirishiga %s daqiqa qoldi",
                "%s minutes left to Asr",
                "Время Аср через %s минут"
            )
        )
        val MAGHRIB = Salah(
            id = 5,
            type = 5,
            name = Content("Шом", "Shom", "Maghrib", "Магриб"),
            notifyTitle = Content(
                "Шом вақти %s да кирди",
                "Shom vaqti %s da kirdi",
                "Maghrib at %s",
                "Магриб в %s"
            ),
            reminderTitle = Content(
                "Шом вақти киришига %s дақиқа қолди",
                "Shom vaqti kirishiga %s daqiqa qoldi",
                "%s minutes left to Maghrib",
                "Время Магриб через %s минут"
            )
        )
        val ISHA = Salah(
            id = 6,
            type = 6,
            name = Content("Хуфтон", "Xufton", "Isha’a", "Иша"),
            notifyTitle = Content(
                "Хуфтон вақти %s да кирди",
                "Xufton vaqti %s da kirdi",
                "Isha’a at %s",
                "Иша в %s"
            ),
            reminderTitle = Content(
                "Хуфтон вақти киришига %s дақиқа қолди",
                "Xufton vaqti kirishiga %s daqiqa qoldi",
                "%s minutes left to Isha’a",
                "Время Иша через %s минут"
            )
        )
        /**
         * Id 7 places it after ISHA (6) in id order, while its type 1 matches FAJR.
         */
        val NEXT_FAJR = Salah(
            id = 7,
            type = 1,
            name = Content("Бомдод", "Bomdod", "Fajr", "Фаджр"),
            notifyTitle = Content(
                "Бомдод вақти %s да кирди",
                "Bomdod vaqti %s da kirdi",
                "Fajr at %s AM",
                "Фаджр в %s"
            ),
            reminderTitle = Content(
                "Бомдод вақти киришига %s дақиқа қолди",
                "Bomdod vaqti kirishiga %s daqiqa qoldi",
                "%s minutes left to Fajr",
                "Время Фаджр через %s минут"
            )
        )
        /**
         * Has id 8 and reuses type 3 with DHUHR. Both of its titles are the default empty Content.
         */
        val VITR = Salah(
            id = 8,
            type = 3,
            name = Content("Витр", "Vitr", "Witr", "Витр"),
            notifyTitle = Content(),
            reminderTitle = Content()
        )
    }
}
