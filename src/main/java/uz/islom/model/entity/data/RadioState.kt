/*
 * Immutable snapshot of radio playback: stream address, display text and flags.
 */
package uz.islom.model.entity.data

data class RadioState(
    val url: String = "",
    val title: String = "",
    val subTitle: String = "",
    val isPlaying: Boolean = false,
    val isStopped: Boolean = true
)
