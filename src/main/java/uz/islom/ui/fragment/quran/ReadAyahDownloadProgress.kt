/*
 * Forwards byte-level download progress to the presenter as a Downloading state, pairing it with
 * the surah title and the position within a group of downloads.
 */
package uz.islom.ui.fragment.quran

import kotlin.jvm.internal.Ref

internal class ReadAyahDownloadProgress(
    private val presenter: AyahsPresenter,
    private val surahTitle: String,
    private val groupProgress: Ref.IntRef,
    private val groupTotal: Int
) : (Long, Long) -> Unit {
    override fun invoke(downloaded: Long, total: Long) {
        // groupProgress is a shared IntRef that is read on every call, so a caller that advances
        // it between files changes later reports.
        presenter.updateUnzipProgress(
            AudioDownloadState.Downloading(
                surahTitle,
                groupProgress.element,
                groupTotal,
                downloaded,
                total
            )
        )
    }
}
