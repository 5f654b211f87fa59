/*
 * Describes one app feature as a parcelable value: a numeric id, short and full names held as
 * Content, and a drawable resource id for its icon. The companion object is both the Parcelable
 * CREATOR and a catalogue of named features, each built lazily on first access. writeToParcel and
 * the Parcel constructor must handle the fields in the same order (int, Content, Content, int), or
 * unparcelling will misread them. Defaults copy QURAN, so a bare Feature() forces QURAN's lazy
 * initializer to run first.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable
import uz.islom.R

/**
 * Default arguments read QURAN, whose initializer passes all four arguments explicitly, so
 * building the default does not recurse. Data-class equality compares all four fields, not just
 * id.
 */
data class Feature(
    val id: Int = QURAN.id,
    val shortName: Content = QURAN.shortName,
    val fullName: Content = QURAN.fullName,
    val icon: Int = QURAN.icon
) : BaseData() {

    /**
     * Reads fields in exactly the order writeToParcel wrote them. If a parcelable read returns
     * null, that name falls back to Content() rather than failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readParcelable(Content::class.java.classLoader) ?: Content(),
        parcel.readInt()
    )

    /**
     * Any new field must be added here and in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(shortName, flags)
        parcel.writeParcelable(fullName, flags)
        parcel.writeInt(icon)
    }

    /**
     * Returning 0 flags no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when recreating a Feature from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            return Feature(parcel)
        }

        /**
         * The framework fills the null slots of this array itself.
         */
        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }

        /**
         * Each entry is created once, on first read, and then shared. Every Content takes four
         * strings, given in the same language order in every entry.
         */
        val QURAN: Feature by lazy { Feature(1, Content("Қуръон", "Qur'on", "Quran", "Куран"), Content("Қуръони Карим", "Qur'oni Karim", "Holly Quran", "Священный Куръан"), R.drawable.ic_quran) }
        val MOSQUE: Feature by lazy { Feature(2, Content("Масжид", "Masjid", "Mosque", "Мечеть"), Content("Яқин масжидлар", "Yaqin masjidlar", "Near mosques", "Ближайшие мечети"), R.drawable.ic_mosque) }
        val QIBLA: Feature by lazy { Feature(3, Content("Қибла", "Qibla", "Qibla", "Кибла"), Content("Қибла", "Qibla", "Qibla", "Кибла"), R.drawable.ic_qibla) }
        val RADIO: Feature by lazy { Feature(4, Content("Радио", "Radio", "Radio", "Радио"), Content("portal.example интернет радиоси", "portal.example internet radiosi", "portal.example internet radio", "portal.example интернет радио"), R.drawable.ic_radio) }
        val TAQWEEM: Feature by lazy { Feature(5, Content("Тақвим", "Taqvim", "Calendar", "Календарь"), Content("Тақвим", "Taqvim", "Calendar", "Календарь"), R.drawable.ic_calendar) }
        /**
         * Shares id 5 with TAQWEEM but has empty names. The omitted icon takes its default from
         * QURAN, so it resolves to R.drawable.ic_quran.
         */
        val TAQWEEM_MONTHLY: Feature by lazy { Feature(5, Content("", "", "", ""), Content("", "", "", "")) }
        val TV: Feature by lazy { Feature(6, Content("ТВ", "TV", "TV", "ТВ"), Content("Ҳилол ТВ", "Hilol TV", "Hilol TV", "Хилол ТВ"), R.drawable.ic_tv) }
        val ASMA: Feature by lazy { Feature(7, Content("Аллоҳ", "Alloh", "Allah", "Аллах"), Content("Асмоул ҳусно", "Asmoul husno", "Al Asma Ul Husna", "Асмоул Хусно"), R.drawable.ic_asmaul_husna) }
        val DUA: Feature by lazy { Feature(8, Content("Дуолар", "Duolar", "Dua", "Дуа"), Content("Дуолар", "Duolar", "Dua", "Дуа"), R.drawable.ic_dua) }
        val TASBIH: Feature by lazy { Feature(9, Content("Тасбеҳ", "Tasbeh", "Tasbih", "Тасбих"), Content("Зикрлар саноғи", "Zikrlar sanog'i", "Tasbih", "Тасбих"), R.drawable.ic_tasbih) }
        val NEWS: Feature by lazy { Feature(10, Content("Янгиликлар", "Yangiliklar", "News", "Новости"), Content("Янгиликлар", "Yangiliklar", "News", "Новости"), R.drawable.ic_globus) }
        /**
         * Passes 0 in place of a drawable id, so this entry carries no usable icon resource.
         */
        val SALAH_TIMES: Feature by lazy { Feature(11, Content("Намоз вақтлари", "Namoz vaqtlari", "Prayer time", "Время намаза"), Content("Намоз вақтлари", "Namoz vaqtlari", "Prayer time", "Время намаза"), 0) }
        val SELECT_LANGUAGE: Feature by lazy { Feature(12, Content("Илова тили", "Ilova tili", "Language", "Язык"), Content("Илова тили", "Ilova tili", "Language", "Язык"), R.drawable.ic_globus) }
        val NOTIFICATION: Feature by lazy { Feature(13, Content("Эслатмалар", "Eslatmalar", "Notifications", "Уведомления"), Content("Эслатмалар", "Eslamalar", "Notifications", "Уведомления"), R.drawable.ic_notification) }
        val PRAY_TIMES_SETTINGS: Feature by lazy { Feature(14, Content("Намоз вақтлари", "Namoz vaqtlari", "Prayer time", "Время намаза"), Content("Намоз вақтлари", "Namoz vaqtlari", "Prayer time", "Время намаза"), R.drawable.ic_pray_times) }
        val SHARE: Feature by lazy { Feature(15, Content("Улашиш", "Ulashish", "Share", "Поделиться"), Content("Улашиш", "Ulashish", "Share", "Поделиться"), R.drawable.ic_share) }
        val FEEDBACK: Feature by lazy { Feature(16, Content("Мурожаат", "Murojaat", "Feedback", "Отзыв"), Content("Мурожаат", "Murojaat", "Feedback", "Отзыв"), R.drawable.ic_feedback) }
        val APPS: Feature by lazy { Feature(17, Content("Бошқа дастурлар", "Boshqa dasturlar", "Other apps", "Другие приложения"), Content("Бошқа дастурлар", "Boshqa dasturlar", "Other apps", "Другие приложения"), R.drawable.ic_offer) }
        val NIGHT_MODE: Feature by lazy { Feature(18, Content("Тунги кўриниш", "Tungi ko'rinish", "Night mode", "Ночной режим"), Content("Тунги кўриниш", "Tungi ko'rinish", "Night mode", "Ночной режим"), R.drawable.ic_night_mode) }
        val ABOUT: Feature by lazy { Feature(19, Content("Дастур ҳақида", "Dastur haqida", "About the app", "О программе"), Content("Ушбу дастур ҳақида", "Ushbu dastur haqida", "About the app", "О программе"), R.drawable.ic_about) }
        /**
         * Same names and icon as TAQWEEM but id 20, so code comparing ids tells the two apart.
         */
        val HOLIDAY: Feature by lazy { Feature(20, Content("Тақвим", "Taqvim", "Calendar", "Календарь"), Content("Тақвим", "Taqvim", "Calendar", "Календарь"), R.drawable.ic_calendar) }
        val QAZA: Feature by lazy { Feature(21, Content("Қазо", "Qazo", "Qadha", "Каза"), Content("Қолдирилган намозлар", "Qoldirilgan namozlar", "Missed prayers", "Пропущенные молитвы"), R.drawable.ic_qaza) }
        /**
         * Empty names and QURAN's default icon, like TAQWEEM_MONTHLY, but with its own id 22.
         */
        val HIJRI_CONVERTER: Feature by lazy { Feature(22, Content("", "", "", ""), Content("", "", "", "")) }
    }
}
