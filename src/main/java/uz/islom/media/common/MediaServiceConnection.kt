/*
 * Opens a browser connection to the media service as soon as it is built and, once the service
 * answers, builds a controller from the session token and listens to it. Playback state and
 * metadata from the session are pushed into two subjects that start with placeholder values, so a
 * new subscriber gets a value at once. When the connection is suspended or the session is
 * destroyed, both subjects fall back to those placeholders. transportControls can only be read
 * after onConnected has set the controller.
 */
package uz.islom.media.common

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import io.reactivex.subjects.BehaviorSubject

/**
 * Connects to the media service through a MediaBrowser and publishes its session's playback state
 * and the item playing; transportControls drives the session.
 */
class MediaServiceConnection(context: Context, serviceComponent: ComponentName) {

    val playbackState: BehaviorSubject<PlaybackStateCompat> = BehaviorSubject.createDefault(EMPTY_PLAYBACK_STATE)

    val nowPlaying: BehaviorSubject<MediaMetadataCompat> = BehaviorSubject.createDefault(NOTHING_PLAYING)

    /**
     * Reading this before onConnected throws, because mediaController is still uninitialized until
     * then.
     */
    val transportControls: MediaControllerCompat.TransportControls
        get() = mediaController.transportControls

    private lateinit var mediaController: MediaControllerCompat

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState.onNext(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // A session with nothing loaded sends metadata without an id.
            nowPlaying.onNext(
                if (metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) NOTHING_PLAYING else metadata
            )
        }

        override fun onSessionDestroyed() {
            // Resets both subjects to their placeholders, the same way a suspended connection
            // does.
            connectionCallback.onConnectionSuspended()
        }
    }

    private val connectionCallback: MediaBrowserCompat.ConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
        }

        override fun onConnectionSuspended() {
            playbackState.onNext(EMPTY_PLAYBACK_STATE)
            nowPlaying.onNext(NOTHING_PLAYING)
        }
    }

    /**
     * This is declared after both callbacks so that connectionCallback is already set when it is
     * passed here; connect() runs as the object is built.
     */
    private val mediaBrowser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null).apply { connect() }

    companion object {
        @Volatile
        private var instance: MediaServiceConnection? = null

        /**
         * Double-checked locking: the context and component of the first call are kept, and the
         * arguments of later calls are ignored.
         */
        fun getInstance(context: Context, serviceComponent: ComponentName) =
            instance ?: synchronized(this) {
                instance ?: MediaServiceConnection(context, serviceComponent).also { instance = it }
            }
    }
}

val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
    .setState(PlaybackStateCompat.STATE_NONE, 0, 0f)
    .build()

val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
    .build()
