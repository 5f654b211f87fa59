/*
 * Defines what a presenter can ask the ayah screen to do. It covers loading, error, media and
 * audio progress indicators, the media controller with its reciter choices, download state, list
 * data, item refreshes, title, scroll position, playback speed and reader state.
 */
package uz.islom.ui.fragment.quran

import java.util.LinkedHashMap

import uz.islom.model.entity.data.Ayah
import uz.islom.model.entity.data.QuranReaderState
import uz.islom.ui.base.BaseMvpView

interface AyahsView : BaseMvpView {
    fun showProgress()
    fun hideProgress()
    fun showError()
    fun hideError()
    fun hideMediaProgress()
    fun showMediaProgress()
    fun setRepeat(isRepeat: Boolean)
    fun showAudioProgress()
    fun hideAudioProgress()
    /**
     * reciters is a LinkedHashMap, so iterating it yields entries in the order they were inserted.
     */
    fun showMediaController(
        reciters: LinkedHashMap<String, String>,
        currentReciter: String
    )

    fun updateProgress(progress: Float)
    fun updateItemState(ayah: Ayah)
    fun updateAudioDownloadProgress(state: AudioDownloadState)
    fun updateList()
    fun updateTitle(title: String)
    fun scrollToIndex(index: Int)
    fun setData(data: List<Ayah>)
    fun setMediaSpeed(speed: String)
    fun updateQuranReaderState(state: QuranReaderState)
}
