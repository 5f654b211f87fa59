package uz.islom.media.library

import android.support.v4.media.MediaMetadataCompat

/**
 * Holds what was last handed over to play: a surah's ayahs or the radio stream. Each item carries
 * its media id and uri.
 */
class MainMediaSource : MediaSource {
    private var items: List<MediaMetadataCompat> = emptyList()

    val data: List<MediaMetadataCompat> get() = items

    /**
     * Replaces the whole list. An iterator taken earlier keeps walking the old list.
     */
    fun setData(list: List<MediaMetadataCompat>) {
        items = list
    }

    override fun iterator(): Iterator<MediaMetadataCompat> = items.iterator()
}
