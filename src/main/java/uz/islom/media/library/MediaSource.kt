package uz.islom.media.library

import android.support.v4.media.MediaMetadataCompat

/**
 * The items the media service can play, in play order.
 */
interface MediaSource : Iterable<MediaMetadataCompat>
