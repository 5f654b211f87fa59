/*
 * Builds the channel and notification for a salah reminder: an alarm-category, publicly visible
 * alert with a title, subtitle, the zikr sound and a vibration pattern. Tapping it opens
 * ActivityMain with launch set to salah. Vibration and lights are set on both the channel and the
 * builder. On systems with channels the channel's settings apply, and on older ones the builder's
 * do.
 */
package uz.islom.os.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import androidx.core.app.NotificationCompat
import uz.islom.R
import uz.islom.ext.rawFile
import uz.islom.ui.activity.ActivityMain

class NotificationSalahReminder(id: String, name: String, private val context: Context,
                                private val title: String, private val subtitle: String
) : NotificationBase(id, name) {

    override fun getChannel(): NotificationChannel {

        val channel = NotificationChannel(getId(), getName(), NotificationManager.IMPORTANCE_HIGH)

        channel.enableLights(true)

        channel.enableVibration(true)
        // The pattern is a 0 ms delay, then 1000 ms on, 500 ms off and 1000 ms on.
        channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)

        channel.setSound(R.raw.zikr.rawFile,
                AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
        )

        return channel
    }

    override fun getNotification(): Notification {

        val notification = NotificationCompat.Builder(context, getId())

        notification.setSmallIcon(R.drawable.ic_logo_small)

        notification.setContentTitle(title)
        notification.setContentText(subtitle)

        notification.setVibrate(longArrayOf(0, 1000, 500, 1000))

        // White light, 100 ms on and 100 ms off.
        notification.setLights(Color.WHITE, 100, 100)

        notification.setCategory(NotificationCompat.CATEGORY_ALARM)
        notification.priority = NotificationCompat.PRIORITY_HIGH

        // Request code 20 differs from NotificationSalahTime's 10, which keeps the two
        // PendingIntents apart even though their intents match.
        notification.setContentIntent(PendingIntent.getActivity(context, 20,
                Intent(context, ActivityMain::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("launch", "salah"), PendingIntent.FLAG_IMMUTABLE)
        )

        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notification.setAutoCancel(true)
        // Shows the post time, unlike the holiday and news notifications.
        notification.setShowWhen(true)
        notification.setOngoing(false)

        return notification.build()
    }

}
