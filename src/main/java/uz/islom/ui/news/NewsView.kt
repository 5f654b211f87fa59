/*
 * Display operations the news presenter drives: header image, HTML content, text scale, progress
 * and refresh controls.
 */
package uz.islom.ui.news

import uz.islom.ui.base.BaseMvpView

interface NewsView : BaseMvpView {
    fun setImage(url: String)
    fun setWebContent(content: String)
    fun setTextSizePercent(sizePercent: Int)
    fun showProgress()
    fun hideProgress()
    fun showRefresh()
    fun hideRefresh()
}
