/*
 * Runs audio playback as a media browser service. onCreate builds the session, whose callback
 * turns transport commands into ExoPlayer calls, and the player, whose events are copied back to
 * the session as playback state and metadata. Playing from a media id takes a snapshot of the
 * media source into playing, queues all of it starting at the chosen item, and shows the
 * notification. The notification listener moves the service into and out of the foreground.
 * playing and the player's queue share indices, and publishState relies on that to pick the
 * current item's metadata.
 */
package uz.islom.media

import android.app.Notification
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.media.library.MediaSource

/**
 * Plays the media source's items with ExoPlayer behind a media session, which the app drives
 * through MediaServiceConnection, and shows MediaNotificationManager's notification while playing.
 */
class MediaService : MediaBrowserServiceCompat(), KoinComponent {

    private val mediaSource: MediaSource by inject()
    private val mediaDispatcher: MediaDispatcher by inject()

    private lateinit var session: MediaSessionCompat
    private lateinit var player: SimpleExoPlayer
    private lateinit var notificationManager: MediaNotificationManager
    /**
     * Its order matches the player's queue, so a window index picks the item here.
     */
    private var playing: List<MediaMetadataCompat> = emptyList()
    /**
     * Stays set while in the foreground, so repeated ongoing notifications do not promote the
     * service again.
     */
    private var isForeground = false

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "MediaService").apply {
            setCallback(SessionCallback())
            isActive = true
        }
        // Exposing the token lets browser clients connect to this session.
        sessionToken = session.sessionToken
        player = SimpleExoPlayer.Builder(this).build().apply {
            setAudioAttributes(
                AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_SPEECH).setUsage(C.USAGE_MEDIA).build(), true
            )
            setHandleAudioBecomingNoisy(true)
            addListener(object : Player.Listener {
                // onEvents fires once per batch of changes, so any change of state, position or
                // item refreshes the session.
                override fun onEvents(player: Player, events: Player.Events) = publishState()

                // A radio stream's ICY StreamTitle, for MediaBinder.
                override fun onMetadata(metadata: Metadata) {
                    // Every titled IcyInfo entry is pushed, so one batch may emit more than one
                    // title.
                    for (i in 0 until metadata.length()) (metadata.get(i) as? IcyInfo)?.title?.let { mediaDispatcher.mediaStreamTitle.onNext(it) }
                }
            })
        }
        notificationManager = MediaNotificationManager(this, session.sessionToken, NotificationListener())
    }

    /**
     * Every client gets the same root, and onLoadChildren ignores parentId.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(mediaSource.map {
            MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        }.toMutableList())
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        player.stop()
    }

    override fun onDestroy() {
        session.isActive = false
        session.release()
        notificationManager.hideNotification()
        player.release()
        super.onDestroy()
    }

    /** The session's state and metadata follow the player's. */
    private fun publishState() {
        // playWhenReady separates playing from paused: READY with playWhenReady false is PAUSED,
        // and IDLE becomes NONE.
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING -> if (player.playWhenReady) PlaybackStateCompat.STATE_BUFFERING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_READY -> if (player.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> PlaybackStateCompat.STATE_NONE
        }
        var actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PLAY or
                PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE or
                PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO or
                PlaybackStateCompat.ACTION_SET_REPEAT_MODE
        // Skip actions are offered only when the queue has a neighbour, so a one-item queue offers
        // neither.
        if (player.hasNext()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (player.hasPrevious()) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, player.currentPosition, player.playbackParameters.speed)
                .build()
        )
        // getOrNull gives null before any play request, while playing is still empty.
        val current = playing.getOrNull(player.currentWindowIndex)
        // Metadata is set only when the media id changes, for example from item 2 to item 3, not
        // on every event.
        if (current != null && session.controller.metadata?.description?.mediaId != current.description.mediaId) {
            session.setMetadata(current)
        }
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            // The source is read again on each request, so the queue follows its current contents.
            playing = mediaSource.toList()
            val index = playing.indexOfFirst { it.description.mediaId == mediaId }
            // An unknown id returns here and leaves the player's queue as it was.
            if (index < 0) return
            // The whole list is queued from index at position 0, so next and previous walk the
            // source's order.
            player.setMediaItems(playing.map {
                MediaItem.Builder()
                    .setMediaId(it.description.mediaId ?: "")
                    .setUri(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                    .build()
            }, index, 0)
            player.prepare()
            player.playWhenReady = true
            session.setMetadata(playing[index])
            // Items typed "radio" put the notification in radio mode; ayah items carry "quran".
            notificationManager.setRadioMode(playing[index].getString(KEY_TYPE) == "radio")
            notificationManager.showNotificationForPlayer(player)
        }

        override fun onPlay() {
            player.playWhenReady = true
        }

        override fun onPause() {
            player.playWhenReady = false
        }

        override fun onStop() {
            player.stop()
            notificationManager.hideNotification()
        }

        override fun onSkipToNext() = player.next()

        override fun onSkipToPrevious() = player.previous()

        override fun onSeekTo(pos: Long) = player.seekTo(pos)

        override fun onSetRepeatMode(repeatMode: Int) {
            // Only REPEAT_MODE_ONE is honoured; every other session mode, ALL included, turns
            // repeat off.
            player.repeatMode = if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }

        override fun onSetPlaybackSpeed(speed: Float) {
            // Only the speed changes; pitch stays at its default.
            player.setPlaybackParameters(PlaybackParameters(speed))
        }
    }

    private inner class NotificationListener : PlayerNotificationManager.NotificationListener {
        override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
            if (ongoing && !isForeground) {
                // The service is started before startForeground so that it stays alive after
                // clients unbind.
                ContextCompat.startForegroundService(applicationContext, Intent(applicationContext, this@MediaService.javaClass))
                startForeground(notificationId, notification)
                isForeground = true
            }
        }

        override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
            // Any cancellation, by the user or not, leaves the foreground and stops the service.
            stopForeground(true)
            isForeground = false
            stopSelf()
        }
    }

    private companion object {
        const val ROOT = "root"
        /**
         * Matches the type key written by MediaMetadataCompat.Builder.from.
         */
        const val KEY_TYPE = "uz.islom.media.METADATA_KEY_TYPE"
    }
}
