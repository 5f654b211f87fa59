/*
 * Loads one article for a site and decides whether to show it as a video or as styled HTML.
 * onCreate stores the ids and starts loadData, which fetches the article on an IO thread and
 * delivers it on the main thread. A non-blank media URL switches the view to video mode; otherwise
 * setWebContent fills the title, image, socials, share link, font size and bookmark state, then
 * builds the HTML page. The loaded article is kept so later bookmark changes can use it, and the
 * font size is read from and saved to the manager.
 */
package uz.islom.ui.article

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.inject
import uz.islom.data.AppDataManager
import uz.islom.data.SiteArticleManager
import uz.islom.ext.colour
import uz.islom.model.entity.data.Article
import uz.islom.ui.base.BasePresenter

class SiteArticlePresenter : BasePresenter<SiteArticleView>() {

    /**
     * Both ids stay 0 until onCreate runs, so loadData does nothing before then.
     */
    private var siteId: Long = 0
    private var articleId: Long = 0

    /**
     * Set only on the web-content path, so it stays null in video mode and before the first
     * successful load.
     */
    private var article: Article? = null

    private val manager: SiteArticleManager by inject()
    private val appData: AppDataManager by inject()

    fun onCreate(siteId: Long, articleId: Long) {
        this.siteId = siteId
        this.articleId = articleId
        loadData()
    }

    /**
     * Public so the view can retry after handleError has shown the refresh control.
     */
    fun loadData() {
        // Skips the fetch unless both ids are positive, for example when onCreate was given a
        // missing id of 0.
        if (siteId > 0 && articleId > 0) {
            manager.getArticle(siteId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.hideRefresh() }
                .doOnSubscribe { view?.showProgress() }
                .doAfterTerminate { view?.hideProgress() }
                .onSuccessAutoDispose {
                    // Picks the mode: for example, a media value of "   " counts as blank and goes
                    // to the web path.
                    val videoUrl = it.media.media
                    when {
                        videoUrl.isNotBlank() -> {
                            view?.setVideoMode(videoUrl)
                        }
                        else -> {
                            setWebContent(it)
                        }
                    }
                }
        }
    }

    private fun setWebContent(article: Article) {
        this.article = article
        val lang = appData.lang
        view?.setArticleTitle(article.title.getText(lang))
        view?.setHeaderImage(article.image)
        view?.setSocials(article.site)
        view?.setShareUrl(article.link)
        view?.setFontSize(manager.fontSize)
        // Bookmark state is read here, after the article is stored, so changeBookmarked has a
        // target.
        view?.setBookmarked(manager.isBookmarked(article))

        // Turns "{youtube}abc{/youtube}" into an iframe whose src ends in "/embed/abc"; the id
        // between the tags becomes the end of the URL.
        val content = article.body.getText(lang)
            .replace("{youtube}", "<iframe width=\"420\" height=\"315\"src=\"https://www.youtube.com/embed/")
            .replace("{/youtube}", "\"></iframe>")

        // The site URL is the base URL, so the relative "/css/element.css" and other relative
        // links in the body resolve against that site.
        view?.setWebContent(
            article.site.url,
            """
            |<html>
            |  <link rel="stylesheet" type="text/css" href="/css/element.css">
            |  <style>
            |  
            |    html, body {
            |        margin: 0;
            |        width: 100%;
            |        box-sizing: border-box;
            |    }
            |    
            |    body {
            |       padding: 12px;
            |    }
            |  
            |    img { 
            |       max-width:100%;
            |       height:auto;
            |    }
            |    
            |    iframe {
            |       max-width:100%;
            |       height:auto;
            |       min-height: 240px;
            |    }
            |    
            |    .news {
            |       color: ${appData.theme.general.textColor.colour()};
            |    }
            |    
            |    .news-title {
            |       font-size: 1.15em;
            |       font-weight: bold;
            |       margin-bottom: 12pt;
            |       margin-top: 6pt;
            |    }
            |    
            |  </style>
            |  <body>
            |   <font color="${appData.theme.general.textColor.colour()}">$content</font>
            |  </body>
            |</html>
            |""".trimMargin()
        )
    }

    /**
     * Every load error just shows the retry control.
     */
    override fun handleError(e: Throwable) {
        view?.showRefresh()
    }

    fun toggleFontSize() {
        // Cycles through three sizes: 0 to 1, 1 to 2, and 2 to (2+1)%3 = 0.
        val fontSize = (manager.fontSize + 1) % 3
        manager.fontSize = fontSize
        view?.setFontSize(fontSize)
    }

    fun changeBookmarked(isBookmarked: Boolean) {
        // Returns silently when no web article is loaded, such as in video mode.
        val article = article ?: return
        manager.changeBookmark(article, isBookmarked)
        view?.setBookmarked(isBookmarked)
    }
}
