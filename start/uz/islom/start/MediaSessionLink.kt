/*
 * Host glue (not the app's code): links media controllers to their media session under
 * Robolectric, as the system's media session service does on a device. Robolectric's shadows of
 * android.media.session.MediaSession and MediaController leave them apart; these shadows, given to
 * @Config(shadows = ...) by the start command's runner and by the tests that play, hand a
 * controller's transport controls to its session's callback and the session's state to its
 * controllers. Output is Robolectric's AudioTrack, which takes in any sound at once; here it plays
 * at its sample rate on the device's clock and takes no more than its buffer holds, as a device's
 * audio output does (the player's position follows the sound played). The host's HTTP client (the JVM's) gives response header names as sent,
 * Android's matches them in any case, as the player's reading of a stream's "icy-metaint" expects;
 * so does ExoPlayer's DefaultHttpDataSource here (its package instrumented by the @Config).
 */
package uz.islom.start

import android.content.Context
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaMetadata
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Process
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Accessor
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.lang.ref.WeakReference
import java.lang.reflect.Proxy

/**
 * Weak references, so sessions and controllers the app drops can still be collected.
 */
object MediaSessionLink {
    private val sessions = mutableListOf<WeakReference<MediaSession>>()
    private val controllers = mutableListOf<WeakReference<MediaController>>()

    /**
     * A session and its controllers share the token's binder; matching is by identity.
     */
    private fun sessionOf(binder: ISessionController) = sessions.firstNotNullOfOrNull { it.get()?.takeIf { s -> s.sessionToken.binder === binder } }

    private fun controllersOf(session: MediaSession) = controllers.mapNotNull { it.get() }
        .filter { it.sessionToken.binder === session.sessionToken.binder }
        .map { Shadow.extract<ShadowMediaController>(it) }

    /** The controller's calls, as the system server passes them on: play(pkg) to the session's onPlay(pkg, pid, uid). */
    private val callbackNames = mapOf("sendCommand" to "onCommand", "skipToQueueItem" to "onSkipToTrack", "sendCustomAction" to "onCustomAction")

    /**
     * A proxy in the controller's place: each call becomes the session callback's call, with the
     * caller's pid and uid after the first argument.
     */
    private fun forward(binder: ISessionController) = Proxy.newProxyInstance(
        ISessionController::class.java.classLoader, arrayOf(ISessionController::class.java)
    ) { _, method, args ->
        val session = sessionOf(binder)
        // Names follow the rule pause → onPause; callbackNames holds those that do not.
        val name = callbackNames[method.name] ?: ("on" + method.name.replaceFirstChar { it.uppercase() })
        // The callback takes two more arguments than the controller's method: pid and uid.
        val target = ISessionCallback::class.java.methods.firstOrNull { it.name == name && it.parameterCount == (args?.size ?: 0) + 2 }
        // With no live session or no matching callback, the call goes to the real binder
        // unchanged.
        if (session == null || target == null) method.invoke(binder, *(args ?: emptyArray()))
        else target.invoke(reflector(SessionFields::class.java, session).getCallbackStub(), args[0], Process.myPid(), Process.myUid(), *args.drop(1).toTypedArray())
    } as ISessionController

    @Implements(MediaSession::class)
    class Session : ShadowMediaSession() {
        @RealObject private lateinit var session: MediaSession

        private val direct get() = reflector(SessionFields::class.java, session)

        @Implementation
        fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
            // Registered once; setting the callback again adds no duplicate.
            if (sessions.none { it.get() === session }) sessions += WeakReference(session)
            direct.setCallback(callback, handler)
        }

        @Implementation
        fun setPlaybackState(state: PlaybackState?) {
            direct.setPlaybackState(state)
            // Every controller on this session's token hears the change, as the system service
            // would relay it.
            controllersOf(session).forEach { it.executeOnPlaybackStateChanged(state) }
        }

        @Implementation
        fun setMetadata(metadata: MediaMetadata?) {
            direct.setMetadata(metadata)
            controllersOf(session).forEach { it.executeOnMetadataChanged(metadata) }
        }

        @Implementation
        fun release() {
            // Controllers hear of the end first; leaving the registry makes later controller calls
            // fall back to the real binder.
            controllersOf(session).forEach { it.executeOnSessionDestroyed() }
            sessions.removeAll { it.get() === session }
            direct.release()
        }
    }

    @Implements(MediaController::class)
    class Controller : ShadowMediaController() {
        @RealObject private lateinit var controller: MediaController

        @Implementation
        override fun __constructor__(context: Context, token: MediaSession.Token) {
            super.__constructor__(context, token)
            // The controller's session binder becomes the forwarding proxy, so its transport
            // controls reach the session's callback.
            controllers += WeakReference(controller)
            reflector(ControllerFields::class.java, controller).setSessionBinder(forward(token.binder))
        }
    }

    @ForType(MediaSession::class)
    internal interface SessionFields {
        /**
         * mCbStub is the callback binder the system server would call on the session.
         */
        @Accessor("mCbStub") fun getCallbackStub(): ISessionCallback

        @Direct fun setCallback(callback: MediaSession.Callback?, handler: Handler?)
        @Direct fun setPlaybackState(state: PlaybackState?)
        @Direct fun setMetadata(metadata: MediaMetadata?)
        @Direct fun release()
    }

    @ForType(MediaController::class)
    internal interface ControllerFields {
        @Accessor("mSessionBinder") fun setSessionBinder(binder: ISessionController)
    }

    @Implements(AudioTrack::class)
    class Output : ShadowAudioTrack() {
        @RealObject private lateinit var track: AudioTrack
        /**
         * Play time summed over the stretches stopped so far.
         */
        private var playedNanos = 0L
        /**
         * Start of the running stretch, or -1 while not playing.
         */
        private var playingSince = -1L

        /**
         * Stored play time plus the running stretch, if any.
         */
        private fun playedNanos() = playedNanos + if (playingSince < 0) 0 else SystemClock.elapsedRealtimeNanos() - playingSince

        /**
         * Folds the running stretch into the sum and stops the clock.
         */
        private fun holdClock() {
            playedNanos = playedNanos()
            playingSince = -1
        }

        @Implementation
        override fun play() {
            super.play()
            // A play() while playing keeps the start, so repeated calls do not reset the clock.
            if (playingSince < 0) playingSince = SystemClock.elapsedRealtimeNanos()
        }

        @Implementation
        fun pause() {
            holdClock()
            reflector(TrackDirect::class.java, track).pause()
        }

        @Implementation
        fun stop() {
            holdClock()
            reflector(TrackDirect::class.java, track).stop()
        }

        private var written = 0L

        /** What the buffer has room for: its size less what is written and not yet played. */
        private fun room(size: Int): Int {
            // Bytes per frame: channels times 1, 4 or 2 bytes a sample; 16-bit stereo is 4.
            val frame = track.channelCount * when (track.audioFormat) { AudioFormat.ENCODING_PCM_8BIT -> 1; AudioFormat.ENCODING_PCM_FLOAT -> 4; else -> 2 }
            // Buffer bytes less what is written but unplayed, between 0 and size. E.g. 1000 frames
            // × 4 = 4000, 3000 written, 500 frames played: 4000 − (3000 − 2000) = 3000.
            return minOf(size.toLong(), track.bufferSizeInFrames.toLong() * frame - (written - getPlaybackHeadPosition().toLong() * frame)).coerceAtLeast(0).toInt()
        }

        /**
         * Only bytes taken are counted; a negative return (an error code) adds nothing.
         */
        private fun count(n: Int) = n.also { if (it > 0) written += it }

        @Implementation
        override fun native_write_byte(audioData: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean) =
            count(super.native_write_byte(audioData, offset, room(size), format, blocking))

        @Implementation
        override fun native_write_native_bytes(audioData: java.nio.ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean) =
            count(super.native_write_native_bytes(audioData, position, room(size), format, blocking))

        @Implementation
        override fun flush() {
            super.flush()
            // Flush empties the buffer: nothing written or played, and a playing track's clock
            // starts over.
            written = 0
            playedNanos = 0
            if (playingSince >= 0) playingSince = SystemClock.elapsedRealtimeNanos()
        }

        @Implementation
        override fun getPlaybackHeadPosition(): Int =
            minOf(super.getPlaybackHeadPosition().toLong(), playedNanos() * track.sampleRate / 1_000_000_000).toInt()
    }

    @ForType(AudioTrack::class)
    internal interface TrackDirect {
        @Direct fun pause()
        @Direct fun stop()
    }

    @Implements(className = "com.google.android.exoplayer2.upstream.DefaultHttpDataSource", isInAndroidSdk = false)
    class HttpHeaders {
        @RealObject private lateinit var source: Any

        @Implementation
        fun getResponseHeaders(): Map<String, List<String>> {
            // No open connection: no headers.
            val connection = reflector(HttpFields::class.java, source).getConnection() ?: return emptyMap()
            // Case-insensitive keys, so "icy-metaint" finds "Icy-MetaInt"; the JVM's null key, the
            // status line, is left out.
            return java.util.TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER)
                .apply { connection.headerFields.forEach { (name, values) -> if (name != null) put(name, values) } }
        }
    }

    @ForType(className = "com.google.android.exoplayer2.upstream.DefaultHttpDataSource")
    internal interface HttpFields {
        @Accessor("connection") fun getConnection(): java.net.HttpURLConnection?
    }
}
