/*
 * Immutable snapshot of Quran ayah playback: which ayah, its display text, playback flags,
 * navigation availability and timing. With all defaults, surah and ayah numbers are -1.
 */
package uz.islom.model.entity.data

data class QuranReaderState(
    val ayahId: Long = 0,
    val surahNumber: Int = -1,
    val ayahNumber: Int = -1,
    val title: String = "",
    val subtitle: String = "",
    val isPlaying: Boolean = false,
    val isPaused: Boolean = false,
    val hasNext: Boolean = false,
    val hasPrev: Boolean = false,
    val hasStopped: Boolean = false,
    val duration: Int = 0,
    val playbackPosition: Long = 0L,
    val lastPositionUpdateTime: Long = 0L,
    val playbackSpeed: Float = 1.0f
)
