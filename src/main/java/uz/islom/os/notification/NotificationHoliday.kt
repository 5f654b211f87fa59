/*
 * Builds the high-importance channel and the notification for a holiday: a titled alert with
 * lights but no vibration. Tapping it opens ActivityMain with launch set to holiday and cancels
 * it. Both methods use the id from NotificationBase, so the notification posts into this channel.
 */
package uz.islom.os.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import uz.islom.R
import uz.islom.ui.activity.ActivityMain

class NotificationHoliday(id: String, name: String, private val context: Context,
                          private val title: String
) : NotificationBase(id, name)  {

    override fun getChannel(): NotificationChannel {

        // Once a channel with this id is registered, the system keeps its light and vibration
        // settings, so changing them here takes a new id.
        val channel = NotificationChannel(getId(), getName(), NotificationManager.IMPORTANCE_HIGH)

        channel.enableLights(true)
        channel.enableVibration(false)

        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        return channel
    }

    override fun getNotification(): Notification {

        val notification = NotificationCompat.Builder(context, getId())

        notification.setSmallIcon(R.drawable.ic_logo_small)

        notification.priority = NotificationCompat.PRIORITY_HIGH
        notification.setContentTitle(title)

        // The request code is fixed at 30 and the flag is immutable, so repeated holiday
        // notifications share one PendingIntent.
        notification.setContentIntent(PendingIntent.getActivity(context, 30,
                Intent(context, ActivityMain::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("launch", "holiday"), PendingIntent.FLAG_IMMUTABLE)
        )

        notification.setAutoCancel(true)
        notification.setShowWhen(false)
        notification.setOngoing(false)

        return notification.build().apply {
            flags = flags or Notification.FLAG_AUTO_CANCEL
        }
    }
}
