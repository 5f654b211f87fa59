package uz.islom.ui.fragment.quran

/**
 * Sealed representation of an audio download/unzip operation.
 */
sealed class AudioDownloadState {
    /** Not started. */
    object Idle : AudioDownloadState()

    /** Byte-level download in progress. */
    data class Downloading(
        val title: String,
        val groupProgress: Int,
        val groupTotal: Int,
        val progress: Long,
        val total: Long
    ) : AudioDownloadState()

    /** Unzipping a downloaded archive. */
    data class Extracting(val progress: Int, val total: Int) : AudioDownloadState()

    /** All content downloaded & extracted successfully. */
    object Completed : AudioDownloadState()

    /** Download or extraction failed. */
    data class Failed(val error: Throwable? = null) : AudioDownloadState()
}
