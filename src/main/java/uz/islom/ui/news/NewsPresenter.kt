/*
 * Loads one news item by id, converts the stored row with getData, and renders its title and body
 * in the app's current language as an HTML page sent to NewsView. While loading, the refresh
 * control is hidden and progress is shown. An error shows the refresh control instead of content.
 * The text size is a three-step value kept in preferences, applied on create and cycled by
 * toggleTextSize.
 */
package uz.islom.ui.news

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.data.AppDataManager
import uz.islom.data.PreferencesStorage
import uz.islom.ext.colour
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.News
import uz.islom.model.repo.NewsRepository
import uz.islom.ui.base.BasePresenter

class NewsPresenter : BasePresenter<NewsView>(), KoinComponent {

    private val preferences: PreferencesStorage by inject()

    private val newsRepo: NewsRepository by inject()
    private val appData: AppDataManager by inject()

    fun onCreate(id: Long) {

        // Applies the saved size step before any content arrives, so the page shows at the stored
        // scale.
        updateSize(preferences.newsTextSize)

        newsRepo.getItem(id)
            .map { table -> table.getData() }
            .ioToMain()
            .doOnSubscribe {
                // Hiding refresh first keeps the refresh control and the progress indicator from
                // showing together when onCreate runs again.
                view?.hideRefresh()
                view?.showProgress()
            }
            .doAfterTerminate {
                // doAfterTerminate runs after both success and error, so the progress indicator is
                // hidden in either case.
                view?.hideProgress()
            }
            .subscribe(
                {
                    setNews(it)
                }, {
                    // Any failure in the chain, including in getData, ends here.
                    view?.showRefresh()
                }
            )
            .autoDispose()
    }

    private fun setNews(news: News) {

        // A null image name leaves only the base image path.
        view?.setImage(
            "https://app.news-service.example/images/${news.image ?: ""}"
        )

        // The language is read at render time, so content follows the current app language
        // setting.
        val title: String = news.title.getText(appData.lang)
        // Turn {youtube}id{/youtube} markers into embedded players
        val body: String = news.body.getText(appData.lang).replace(
            "{youtube}",
            "<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"
        ).replace("{/youtube}", "\"></iframe>")

        // Title and body go in unescaped, so any markup they hold is rendered as HTML; trimMargin
        // strips everything up to each leading pipe.
        val html = """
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
            |  </style>
            |  <body>
            |   <div class="news">
            |       <div class="news-title">$title</div>
            |       <div>$body</div>
            |   </div>
            |  </body>
            |</html>
            |""".trimMargin()

        view?.setWebContent(html)
    }

    fun toggleTextSize() {
        // Cycles 0 to 1 to 2 and back to 0, saving the step before applying it.
        val size = (preferences.newsTextSize + 1) % 3
        preferences.newsTextSize = size
        updateSize(size)
    }

    private fun updateSize(size: Int) {
        // Maps step 0, 1 or 2 to 100, 120 or 140 percent; step 2 gives 2 * 20 + 100 = 140.
        view?.setTextSizePercent((size * 20) + 100)
    }
}
