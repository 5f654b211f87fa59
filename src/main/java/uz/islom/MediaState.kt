package uz.islom

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Class to hold a [MediaMetadataCompat], a title and a [PlaybackStateCompat].
 */
data class MediaState(val nowPlaying: MediaMetadataCompat, val title: String, val state: PlaybackStateCompat)
