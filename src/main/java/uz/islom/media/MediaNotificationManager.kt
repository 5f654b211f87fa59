/*
 * Shows the media playback notification for a session through ExoPlayer's
 * PlayerNotificationManager, which gets its text from an inner adapter. The adapter reads either
 * the session controller's metadata or radio title fields set by the caller. Callers attach a
 * player with showNotificationForPlayer and detach it with hideNotification. setRadioMode switches
 * both the adapter's text source and whether seek buttons appear. Seek buttons start hidden and
 * appear only after setRadioMode(false).
 */
package uz.islom.media

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import uz.islom.R

const val NOW_PLAYING_CHANNEL_ID: String = "uz.islom.media.NOW_PLAYING"
const val NOW_PLAYING_NOTIFICATION_ID: Int = 45881

class MediaNotificationManager(
    private val context: Context,
    sessionToken: MediaSessionCompat.Token,
    notificationListener: PlayerNotificationManager.NotificationListener
) {

    private val serviceJob = SupervisorJob()
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    private val platformNotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private var player: Player? = null
    private val notificationManager: PlayerNotificationManager

    /**
     * Kept so radio fields can change after construction; it is assigned by also inside the
     * builder call, so it is non-null once init finishes.
     */
    private var descriptionAdapter: DescriptionAdapter? = null

    init {
        notificationManager = PlayerNotificationManager.Builder(
            context,
            NOW_PLAYING_NOTIFICATION_ID,
            NOW_PLAYING_CHANNEL_ID,
            DescriptionAdapter(MediaControllerCompat(context, sessionToken)).also {
                descriptionAdapter = it
            }
        )
            .setChannelNameResourceId(R.string.notification_channel)
            .setChannelDescriptionResourceId(R.string.notification_channel_description)
            .setNotificationListener(notificationListener)
            .setSmallIconResourceId(R.drawable.ic_logo_small)
            .build()

        // With the chronometer off, the notification shows no running playback timer.
        notificationManager.setUseChronometer(false)
        // ExoPlayer 2.14 hides a seek button by a zero increment.
        notificationManager.setFastForwardIncrementMs(0)
        notificationManager.setRewindIncrementMs(0)
    }

    fun showNotificationForPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    fun setUseNavigation(useNavigation: Boolean) {
    }

    /**
     * The adapter reads these values only while radioMode is true.
     */
    fun setRadioTitle(title: String, subTitle: String) {
        descriptionAdapter?.title = title
        descriptionAdapter?.subTitle = subTitle
    }

    fun setRadioMode(radioMode: Boolean) {
        descriptionAdapter?.radioMode = radioMode
        // Seek actions are only offered outside radio mode
        val useNavigation = !radioMode
        // For example, setRadioMode(true) makes useNavigation false, so both increments become 0
        // and both seek buttons disappear; setRadioMode(false) restores the dispatcher's default
        // fast-forward and rewind steps.
        notificationManager.setFastForwardIncrementMs(if (useNavigation) DefaultControlDispatcher.DEFAULT_FAST_FORWARD_MS.toLong() else 0)
        notificationManager.setRewindIncrementMs(if (useNavigation) DefaultControlDispatcher.DEFAULT_REWIND_MS.toLong() else 0)
    }

    fun hideNotification() {
        // Passing null detaches the player so the manager drops the notification;
        // showNotificationForPlayer can attach a player again.
        notificationManager.setPlayer(null)
    }

    private inner class DescriptionAdapter(private val controller: MediaControllerCompat) :
        PlayerNotificationManager.MediaDescriptionAdapter {

        var radioMode = false
        var title = ""
        var subTitle = ""

        /**
         * Tapping the notification launches the session's activity intent.
         */
        override fun createCurrentContentIntent(player: Player): PendingIntent? =
            controller.sessionActivity

        /**
         * Outside radio mode the text comes from the controller's current metadata description,
         * converted with toString.
         */
        override fun getCurrentContentText(player: Player) =
            if (radioMode) subTitle else controller.metadata.description.subtitle.toString()

        override fun getCurrentContentTitle(player: Player) =
            if (radioMode) title else controller.metadata.description.title.toString()

        override fun getCurrentLargeIcon(
            player: Player,
            callback: PlayerNotificationManager.BitmapCallback
        ): Bitmap? {
            // No large artwork is supplied, so the callback is never invoked.
            return null
        }

    }

}
