/*
 * Lists the calls the article presenter makes to fill in the screen, together with the progress
 * and refresh calls it inherits.
 */
package uz.islom.ui.article

import uz.islom.model.entity.data.Site
import uz.islom.ui.base.BaseProgressView
import uz.islom.ui.base.BaseRefreshView

interface SiteArticleView : BaseProgressView, BaseRefreshView {
    fun setArticleTitle(title: String?)
    fun setHeaderImage(imageUrl: String?)
    fun setSocials(site: Site)
    fun setFontSize(size: Int)
    fun setWebContent(baseUrl: String?, content: String?)
    fun setShareUrl(shareUrl: String)
    fun setVideoMode(url: String)
    fun setBookmarked(isBookmarked: Boolean)
}
