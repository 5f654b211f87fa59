/*
 * Declares the screen contract a presenter drives to deliver the TV channel list and toggle
 * loading indicators.
 */
package uz.islom.ui.tv

import uz.islom.model.TvChannel
import uz.islom.ui.base.BaseMvpView

interface TvView: BaseMvpView {
    fun setChannels(data: List<TvChannel>)
    fun showProgress()
    fun hideProgress()
    fun showRefresh()
    fun hideRefresh()
}
