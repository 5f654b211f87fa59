/*
 * Reads a PlaybackStateCompat through state predicates, bitmask checks on its actions field, a
 * name for the state code and an estimated current position; only the position also reads the
 * elapsed-realtime clock.
 */
package uz.islom.media.extensions

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Buffering counts as both prepared and playing.
 */
fun PlaybackStateCompat.isPrepared() =
    state == PlaybackStateCompat.STATE_BUFFERING ||
            state == PlaybackStateCompat.STATE_PLAYING ||
            state == PlaybackStateCompat.STATE_PAUSED

fun PlaybackStateCompat.isPlaying() =
    state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING

fun PlaybackStateCompat.isPaused() = state == PlaybackStateCompat.STATE_PAUSED

/**
 * && binds tighter than ||, so ACTION_PLAY alone suffices, while ACTION_PLAY_PAUSE enables play
 * only when paused.
 */
fun PlaybackStateCompat.isPlayEnabled() =
    (actions and PlaybackStateCompat.ACTION_PLAY) != 0L ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
            state == PlaybackStateCompat.STATE_PAUSED

/**
 * By the same precedence, ACTION_PLAY_PAUSE enables pause only while buffering or playing.
 */
fun PlaybackStateCompat.isPauseEnabled() =
    (actions and PlaybackStateCompat.ACTION_PAUSE) != 0L ||
            (actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L &&
            (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING)

fun PlaybackStateCompat.isSkipToNextEnabled() =
    (actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L

fun PlaybackStateCompat.isSkipToPreviousEnabled() =
    (actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L

/**
 * Codes not listed, such as the connecting or skipping states, map to UNKNOWN_STATE.
 */
val PlaybackStateCompat.stateName
    get() = when (state) {
        PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
        PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
        PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
        PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
        PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
        PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
        PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
        PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
        else -> "UNKNOWN_STATE"
    }

// While playing, extrapolates the position from the last update using elapsed time and speed
val PlaybackStateCompat.currentPlayBackPosition: Long
    get() {
        return if (state == PlaybackStateCompat.STATE_PLAYING) {
            // Example: position 10000 ms, updated 2000 ms ago at speed 1.5, gives 10000 + 3000 =
            // 13000; toLong truncates the float result.
            val timeDelta = SystemClock.elapsedRealtime() - lastPositionUpdateTime
            (position + (timeDelta * playbackSpeed)).toLong()
        } else {
            // Buffering, paused and all other states return the stored position without
            // extrapolation.
            position
        }
    }
