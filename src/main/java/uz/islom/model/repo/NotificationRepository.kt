/*
 * Stores the notification and reminder choice for each prayer in the notification preference,
 * keyed by salah.type and saved as the enum's id; reads turn the stored id back into a value
 * through getById.
 */
package uz.islom.model.repo

import uz.islom.data.repository.BaseRepository
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah

class NotificationRepository : BaseRepository() {
    private val notificationPreference = sharedPreference.notificationPreference()

    fun getNotificationType(salah: Salah): Notification {
        return Notification.getById(notificationPreference.getNotification(salah.type))
    }

    fun setNotificationType(salah: Salah, notification: Notification) {
        notificationPreference.setNotification(salah.type, notification.id)
    }

    /**
     * Reminder choices are stored apart from notification choices, so one prayer can hold one of
     * each.
     */
    fun getReminderType(salah: Salah): Reminder {
        return Reminder.getById(notificationPreference.getReminder(salah.type))
    }

    fun setReminderType(salah: Salah, reminder: Reminder) {
        notificationPreference.setReminder(salah.type, reminder.id)
    }
}
