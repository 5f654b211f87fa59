/*
 * Turns UI requests into transport-control calls on a MediaServiceConnection and republishes what
 * is playing. The subscription made in init maps each now-playing metadata item from the
 * connection to the entry with the same media id in MainMediaSource. When no entry matches, it
 * uses NOTHING_PLAYING, and it pushes the result into nowPlaying. playMediaId reads the
 * connection's current playback state and metadata to decide whether to toggle the loaded item or
 * start a new one.
 */
package uz.islom.media

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import uz.islom.media.common.MediaServiceConnection
import uz.islom.media.common.NOTHING_PLAYING
import uz.islom.media.library.MainMediaSource

class MediaDispatcher(
    private val mediaServiceConnection: MediaServiceConnection,
    private val mainMediaSource: MainMediaSource,
) {

    /**
     * Seeded with an empty title, so a new subscriber gets a value at once.
     */
    val mediaStreamTitle = BehaviorSubject.create<String>().apply {
        this.onNext("")
    }

    val playbackState = mediaServiceConnection.playbackState

    val nowPlaying = BehaviorSubject.create<MediaMetadataCompat>()

    /**
     * Setting the flag also sends the matching repeat mode, one item or none, to the player.
     */
    var isRepeat = false
        set(value) {
            field = value
            mediaServiceConnection.transportControls.setRepeatMode(if (value) PlaybackStateCompat.REPEAT_MODE_ONE else PlaybackStateCompat.REPEAT_MODE_NONE)
            mediaServiceConnection.transportControls
        }

    fun playMediaId(mediaId: String) {
        mediaServiceConnection.nowPlaying.value.let { nowPlaying ->
            val transportControls = mediaServiceConnection.transportControls
            val prevState = mediaServiceConnection.playbackState.value
            // A null playback state counts as not prepared, so the id is started afresh.
            val isPrepared = prevState?.state.let {
                it == PlaybackStateCompat.STATE_BUFFERING ||
                        it == PlaybackStateCompat.STATE_PLAYING ||
                        it == PlaybackStateCompat.STATE_PAUSED
            }
            // Picking the item that is already loaded toggles it: buffering or playing pauses, and
            // any other state may resume.
            if (isPrepared && mediaId == nowPlaying?.getString("android.media.metadata.MEDIA_ID"))
                mediaServiceConnection.playbackState.value?.let {
                    when (it.state) {
                        PlaybackStateCompat.STATE_BUFFERING,
                        PlaybackStateCompat.STATE_PLAYING ->
                            transportControls.pause()
                        else -> {
                            // Infix and binds tighter than !=, so each flag tests one action bit
                            // of it.actions.
                            val canPlay = it.actions and PlaybackStateCompat.ACTION_PLAY != 0L
                            val canPlayPause = it.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L
                            // Play is sent when ACTION_PLAY is allowed, or when ACTION_PLAY_PAUSE
                            // is allowed and the state is paused; otherwise the call does nothing.
                            when {
                                canPlay -> transportControls.play()
                                canPlayPause && it.state == PlaybackStateCompat.STATE_PAUSED ->
                                    transportControls.play()
                                else -> {}
                            }
                        }
                    }
                }
            else {
                transportControls.playFromMediaId(mediaId, null)
            }
        }
    }

    fun next() {
        mediaServiceConnection.transportControls.skipToNext()
    }

    fun prev() {
        mediaServiceConnection.transportControls.skipToPrevious()
    }

    fun pause() {
        mediaServiceConnection.transportControls.pause()
    }

    fun play() {
        mediaServiceConnection.transportControls.play()
    }

    fun stop() {
        mediaServiceConnection.transportControls.stop()
    }

    fun seekTo(pos: Long) {
        mediaServiceConnection.transportControls.seekTo(pos)
    }

    fun setSpeed(speed: Float) {
        mediaServiceConnection.transportControls.setPlaybackSpeed(speed)
    }

    /**
     * Runs after the property initializers above, so nowPlaying already exists when items arrive;
     * an error is printed and ends this subscription.
     */
    init {
        mediaServiceConnection.nowPlaying.subscribeOn(Schedulers.computation())
            .map { mediaItem ->
                mainMediaSource.find {
                    it.getString("android.media.metadata.MEDIA_ID") ==
                            mediaItem.getString("android.media.metadata.MEDIA_ID")
                } ?: NOTHING_PLAYING
            }
            .subscribe({
                nowPlaying.onNext(it)
            }, {
                it.printStackTrace()
            })
    }


}
