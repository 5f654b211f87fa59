/*
 * Loads one article, preferring the local copy, then returns it with a bookmark flag and a fresh
 * site record, and passes font size and bookmark state through to ArticleRepository. The article
 * path runs local lookup, an optional server fetch, conversion with getData, marking, then a site
 * lookup. Any failing step fails the whole returned Single.
 */
package uz.islom.data

import io.reactivex.Single
import org.koin.core.component.inject
import uz.islom.model.entity.converter.getData
import uz.islom.model.entity.data.Article
import uz.islom.model.repo.ArticleRepository
import uz.islom.model.repo.SiteRepository

class SiteArticleManager : BaseManager() {

    private val articleRepository: ArticleRepository by inject()
    private val siteRepository: SiteRepository by inject()

    /**
     * Only the oz body is checked: for example, a null body becomes "" and triggers a global
     * fetch, even if other fields hold text.
     */
    fun getArticle(siteId: Long, articleId: Long): Single<Article> = articleRepository.getArticleLocal(siteId, articleId)
            .flatMap { article ->
                // Load from the server when the cached copy has no body text
                if (((article.body?.oz ?: "").isNotBlank())) {
                    Single.just(article)
                } else {
                    articleRepository.getArticleGlobal(siteId, articleId)
                }
            }
            .map { it.getData() }
            .map { it.copy(isMarked = articleRepository.isArticleMarked(it)) }
            .flatMap { article ->
                siteRepository.getItem(article.site.id)
                        .map { it.getData() }
                        .map { article.copy(site = it) }
            }

    /**
     * Holds no value of its own; every read and write goes to the repository's size.
     */
    var fontSize: Int
        get() = articleRepository.size
        set(value) {
            articleRepository.size = value
        }

    fun isBookmarked(article: Article): Boolean = articleRepository.isArticleMarked(article)

    fun changeBookmark(article: Article, isBookmarked: Boolean) {
        articleRepository.setArticleMarked(article, isBookmarked)
    }
}
