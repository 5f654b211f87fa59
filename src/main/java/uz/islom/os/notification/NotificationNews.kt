/*
 * Builds the channel and notification for a news item: a high-importance alert with vibration and
 * the zikr sound that shows the title and body, plus an expanded picture when a bitmap is given.
 * Tapping it opens ActivityMain with launch set to news and the item's id, so each item needs its
 * own PendingIntent.
 */
package uz.islom.os.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import androidx.core.app.NotificationCompat
import timber.log.Timber
import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.ext.rawFile
import uz.islom.ui.activity.ActivityMain

class NotificationNews(id: String, name: String, val context : Context,
                       private val notificationId: Long,
                       val title: String,
                       val body: String,
                       val image : Bitmap?
) : NotificationBase(id, name)  {

    override fun getChannel(): NotificationChannel {

        val channel = NotificationChannel(getId(), getName(), NotificationManager.IMPORTANCE_HIGH)

        channel.enableLights(true)
        channel.enableVibration(true)

        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        // The pattern starts at once, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
        channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
        channel.setSound(R.raw.zikr.rawFile,
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())


        return channel
    }

    override fun getNotification(): Notification {

        val notification = NotificationCompat.Builder(IslomUzApp.instance, getId())

        notification.setContentTitle(title)
        notification.setContentText(body)

        notification.setSmallIcon(R.drawable.ic_logo_small)

        notification.priority = NotificationCompat.PRIORITY_HIGH

        // The request code is offset by the id so that each item gets its own PendingIntent. With
        // only FLAG_IMMUTABLE, a matching PendingIntent would keep its old newsId. E.g. id 42
        // gives 1000042; toInt keeps only the low 32 bits of the Long.
        notification.setContentIntent(PendingIntent.getActivity(context, 1000000 + notificationId.toInt(),
                Intent(context, ActivityMain::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("launch", "news")
                        .putExtra("newsId", notificationId)
                        .also {
                            Timber.e("On Notification id $notificationId")
                        }, PendingIntent.FLAG_IMMUTABLE)
        )

        notification.setAutoCancel(true)
        notification.setShowWhen(false)
        notification.setOngoing(false)

        if(image!=null){
            Timber.e("Image is not null")
            notification.setLargeIcon(image)
            // The expanded view shows the picture full size, and passing null to bigLargeIcon
            // hides the large icon while the notification is expanded.
            notification.setStyle(NotificationCompat.BigPictureStyle()
                    .bigPicture(image)
                    .bigLargeIcon(null))
        }

        return notification.build().apply {
            flags = flags or Notification.FLAG_AUTO_CANCEL
        }
    }
}
