/*
 * Describes a notification choice: a numeric id, a Content name, drawable and raw audio resource
 * ids, and selection and playback flags. The companion holds eight preset choices, and getById
 * maps a stored id back to one of them. The parcel constructor and writeToParcel carry an instance
 * between Android components, so the two must keep the same field order.
 */
package uz.islom.model.entity.data

import android.os.Parcel
import android.os.Parcelable

import uz.islom.R

data class Notification(
    val id: Int,
    val name: Content,
    val image: Int,
    val audio: Int,
    val isSelected: Boolean = false,
    val isPlaying: Boolean = false
): BaseData() {

    /**
     * Reads in the same order as writeToParcel. Each Boolean travels as one byte, so any nonzero
     * byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable<Content>(Content::class.java.classLoader) ?: Content(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(name, flags)
        parcel.writeInt(image)
        parcel.writeInt(audio)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeByte(if (isPlaying) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        /**
         * Ids run 1 through 8 and match the cases in getById. NONE and SILENT pass 0 where the
         * others pass a raw audio resource. Every preset leaves isSelected and isPlaying false.
         */
        val NONE = Notification(1, Content("Эслатмасин", "Eslatmasin", "None", "Нет"), R.drawable.ic_notification_off, 0)
        val SILENT = Notification(2, Content("Товушсиз эслатсин", "Tovushsiz eslatsin", "Silent", "Без звука"), R.drawable.ic_notification_silent, 0)
        val DEFAULT = Notification(3, Content("Товуш билан эслатсин", "Tovush bilan eslatsin", "Beep", "Cигнал"), R.drawable.ic_notification, R.raw.notify)
        val ADAN = Notification(4, Content("Азон (Мансур аз-Заҳроний)", "Azon (Mansur az-Zahroniy)", "Adhan (Mansoor az-Zahrani)", "Азан (Мансур аз-Захраний)"), R.drawable.ic_notification_volume, R.raw.adhan)
        val ADAN_FAJR = Notification(5, Content("Бомдод азони (Мансур аз-Заҳроний)", "Bomdod azoni (Mansur az-Zahroniy)", "Fajr adhan (Mansoor az-Zahrani)", "Фаджр азан (Мансур аз-Захрани)"), R.drawable.ic_notification_volume, R.raw.fajr)
        val MINSHARY = Notification(6, Content("Азон (Мишарий ал-Афасий)", "Azon (Minshariy al-Afasiy)", "Adhan (Mishary al-Afasy)", "Азан (Мишари аль-Афаси)"), R.drawable.ic_notification_volume, R.raw.misharyadhan)
        val MINSHARY_FAJR = Notification(7, Content("Бомдод азони (Мишарий ал-Афасий)", "Bomdod azoni (Minshariy al-Afasiy)", "Fajr Adhan (Mishary al-Afasy)", "Фаджр азан (Мишари аль-Афаси)"), R.drawable.ic_notification_volume, R.raw.misharyfajr)
        val HAMZA_AL_MAJILA = Notification(8, Content("Азон (Хамза ал-Мажила)", "Azon (Xamza al-Majila)", "Adhan (Hamza al-Majila)", "Азан (Хамза аль-Маджила)"), R.drawable.ic_notification_volume, R.raw.hamzaalmajila)

        override fun createFromParcel(parcel: Parcel): Notification {
            return Notification(parcel)
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }

        /**
         * Resolves a stored id to its preset, so a lookup returns the shared instance with both
         * flags false. Any id outside 1..8, such as 0 or 9, yields NONE rather than an exception.
         */
        fun getById(id: Int): Notification {
            return when (id) {
                1 -> NONE
                2 -> SILENT
                3 -> DEFAULT
                4 -> ADAN
                5 -> ADAN_FAJR
                6 -> MINSHARY
                7 -> MINSHARY_FAJR
                8 -> HAMZA_AL_MAJILA
                else -> NONE
            }
        }
    }

}
