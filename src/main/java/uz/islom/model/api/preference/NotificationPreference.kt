/*
 * Keeps two integer ids for each salah in separate key spaces: a notification id under salah:{n}
 * and a reminder id under reminder:{n}. A salah with nothing saved reads as Notification.DEFAULT's
 * id and Reminder.NONE's id respectively.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Reminder

class NotificationPreference(private val preferences: SharedPreferences) : BasePreference {

    fun setNotification(salah: Int, notification: Int) {
        preferences.edit().putInt("salah:$salah", notification).apply()
    }

    fun getNotification(salah: Int): Int {
        return preferences.getInt("salah:$salah", Notification.DEFAULT.id)
    }

    fun setReminder(salah: Int, reminder: Int) {
        preferences.edit().putInt("reminder:$salah", reminder).apply()
    }

    fun getReminder(salah: Int): Int {
        return preferences.getInt("reminder:$salah", Reminder.NONE.id)
    }

}
