/*
 * Builds the channel and notification for the moment a salah is due, with the alert chosen by
 * audio. A value of 0 means vibration only, and any other value names a raw sound that plays with
 * vibration off. The channel and the builder branch the same way, so only one of sound or
 * vibration is set.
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

class NotificationSalahTime(id: String, name: String, private val context: Context,
                            private val audio: Int, private val title: String, private val subtitle: String
) : NotificationBase(id, name) {

    override fun getChannel(): NotificationChannel {

        val channel = NotificationChannel(getId(), getName(), NotificationManager.IMPORTANCE_HIGH)

        channel.enableLights(true)

        // The channel keeps these settings once it is registered, so changing audio for an
        // existing channel id does not change the alert.
        if(audio==0){

            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)

        } else {

            channel.enableVibration(false)

            channel.setSound(audio.rawFile,
                    AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
            )

        }

        return channel
    }

    override fun getNotification(): Notification {

        val notification = NotificationCompat.Builder(context, getId())

        notification.setSmallIcon(R.drawable.ic_logo_small)

        notification.setContentTitle(title)
        notification.setContentText(subtitle)

        // White light, 100000 ms on and 100 ms off.
        notification.setLights(Color.WHITE, 100000, 100)

        notification.setCategory(NotificationCompat.CATEGORY_ALARM)
        notification.priority = NotificationCompat.PRIORITY_HIGH

        // Request code 10 keeps this PendingIntent separate from the reminder's code 20.
        notification.setContentIntent(PendingIntent.getActivity(context, 10,
                Intent(context, ActivityMain::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("launch", "salah"), PendingIntent.FLAG_IMMUTABLE)
        )

        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        notification.setAutoCancel(true)
        notification.setShowWhen(true)
        notification.setOngoing(false)

        // Mirrors the channel branch for systems without channels; e.g. audio 0 gives the 0, 1000,
        // 500, 1000 ms pattern.
        if(audio!=0) { notification.setSound(audio.rawFile) }

        else { notification.setVibrate(longArrayOf(0, 1000, 500, 1000)) }

        return notification.build()
    }

}
