/*
 * Builds the app's notifications for prayer times, prayer reminders, holidays and news, and posts
 * or cancels them through the system NotificationManager. Each getter turns domain data into text
 * for the chosen Lang and passes a channel id and name. notify first registers that channel, then
 * posts the notification. From Android 13, posting is skipped when the app does not hold the
 * notification permission.
 */
package uz.islom.stock

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.Html
import java.text.SimpleDateFormat
import java.util.Locale
import uz.android.utils.context.hasPermission
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.News
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah
import uz.islom.os.notification.NotificationBase
import uz.islom.os.notification.NotificationHoliday
import uz.islom.os.notification.NotificationNews
import uz.islom.os.notification.NotificationSalahReminder
import uz.islom.os.notification.NotificationSalahTime

class StockNotification(private val context: Context) : StockBase {

    /**
     * This is null when the service is not a NotificationManager, and then cancelNotification and
     * notify do nothing.
     */
    private val notificationManager: NotificationManager? by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    fun getSalahTimeNotification(
        lang: Lang,
        geoPoint: GeoPoint,
        time: Long,
        salah: Salah,
        notification: Notification
    ): NotificationSalahTime {
        // Uses the 24-hour clock in the device locale; for example, a time of 05:07 gives "05:07",
        // which fills the placeholder in the prayer's notify title.
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        val date = formatter.format(time)

        val message = String.format(salah.notifyTitle.getText(lang), date)

        // The channel id is the notification's English name, or "Adhan" when that name is null, so
        // notifications with different names get separate channels.
        return NotificationSalahTime(
            id = notification.name.en ?: "Adhan",
            name = notification.name.en.orEmpty(),
            context = context,
            audio = notification.audio,
            title = message,
            subtitle = geoPoint.city
        )
    }

    fun getSalahReminderNotification(
        lang: Lang,
        geoPoint: GeoPoint,
        salah: Salah,
        reminder: Reminder
    ): NotificationSalahReminder {
        // diff is in milliseconds, and dividing by 60000 gives whole minutes, truncated; for
        // example, 900000 becomes 15 and 959999 also becomes 15.
        val message = String.format(salah.reminderTitle.getText(lang), reminder.diff / 60000)

        return NotificationSalahReminder(
            id = "uz.islom.notification.salah.reminder",
            name = "Salah reminder",
            context = context,
            title = message,
            subtitle = geoPoint.city
        )
    }

    fun getHolidayNotification(lang: Lang, holiday: Holiday): NotificationHoliday {
        val message = holiday.name.getText(lang)

        return NotificationHoliday(
            id = "uz.islom.notification.holiday",
            name = "Holiday reminder",
            context = context,
            title = message
        )
    }

    fun getNewsNotification(
        lang: Lang,
        news: News,
        image: Bitmap?
    ): NotificationNews {
        val title = news.title.getText(lang)
        val body = news.body.getText(lang)

        // The body is HTML, and converting it to a string drops the tags so the notification shows
        // plain text.
        val text = @Suppress("DEPRECATION") Html
            .fromHtml(body)
            .toString()

        return NotificationNews(
            id = "uz.islom.notification.news",
            name = "News",
            context = context,
            notificationId = news.id,
            title = title,
            body = text,
            image = image
        )
    }

    fun cancelNotification(id: Int) {
        notificationManager?.cancel(id)
    }

    fun notify(id: Int, notification: NotificationBase) {
        // On Android 13 and later, the notification is dropped silently when the permission is
        // missing, and no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !context.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        ) return

        // Channels exist only from Android O; creating a channel with an id that already exists
        // does not replace it, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager?.createNotificationChannel(notification.channel)
        }

        notificationManager?.notify(id, notification.notification)
    }
}
