/*
 * Loads articles from ArticleApi, sorts lists newest first and writes them into the Room
 * ArticleDao. Lists can then be read back offline by site, category, size and offset. Bookmarks
 * live in ArticlePreference as site and article id pairs, and getAllSaved turns them into full
 * rows by looking each one up in the database. needRefresh reads a per-list timestamp from
 * UpdatePreference to judge whether an hour has passed.
 */
package uz.islom.model.repo

import io.reactivex.Observable
import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.ArticleDao
import uz.islom.model.api.network.ArticleApi
import uz.islom.model.api.preference.ArticlePreference
import uz.islom.model.api.preference.UpdatePreference
import uz.islom.model.entity.data.Article
import uz.islom.model.entity.db.ArticleTable

class ArticleRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(ArticleApi::class.java)
    private val dao: ArticleDao = roomDatabase.articleDao()
    private val preference: ArticlePreference = sharedPreference.articlePreference()
    private val updatePreference: UpdatePreference = sharedPreference.updatePreference()

    var size: Int
        get() = preference.getSize()
        set(value) {
            preference.setSize(value)
        }

    fun getLocalHistory(siteId: Long, categoryId: Long, size: Int, offset: Int): Single<List<ArticleTable>> {
        return dao.getAll(siteId, categoryId, size, offset)
    }

    fun getLocalHistory(): Single<List<ArticleTable>> {
        return dao.getAll()
    }

    fun getGlobalHistory(siteId: Long, categoryId: Long, startDate: Long, size: Int, offset: Int): Single<List<ArticleTable>> {
        // Rows are sorted by date descending before being stored and returned, so callers get
        // newest first whatever order the server sends.
        return api.getHistory(siteId, categoryId, startDate, size, offset)
            .map { it.sortedByDescending { article -> article.date } }
            .doOnSuccess { dao.insertAll(it) }
    }

    fun refreshHistory(siteId: Long, categoryId: Long, startDate: Long, size: Int, offset: Int): Single<List<ArticleTable>> {
        // The refresh call takes startDate last, unlike getHistory, so the argument order here
        // follows ArticleApi.
        return api.refresh(siteId, categoryId, size, offset, startDate)
            .map { it.sortedByDescending { article -> article.date } }
            .doOnSuccess { dao.insertAll(it) }
    }

    fun isArticleMarked(article: Article): Boolean {
        return preference.isArticleMarked(article.site.id, article.id)
    }

    fun setArticleMarked(article: Article, isMarked: Boolean) {
        preference.setArticleMarked(article.site.id, article.id, isMarked)
    }

    fun getArticleLocal(siteId: Long, articleId: Long): Single<ArticleTable> {
        return dao.getItem(siteId, articleId)
    }

    fun getArticleGlobal(siteId: Long, articleId: Long): Single<ArticleTable> {
        // A fetched article is inserted into the database, so getArticleLocal can find it later.
        return api.getItem(siteId, articleId)
            .doOnSuccess { dao.insert(it) }
    }

    fun needRefresh(siteId: Long, categoryId: Long): Boolean {
        // 3600000 ms is one hour, so a list stamped 61 minutes ago returns true and one stamped 59
        // minutes ago returns false.
        return updatePreference.getArticleList(siteId, categoryId) < System.currentTimeMillis() - 3600000L
    }

    fun getAllSaved(): Single<List<ArticleTable>> {
        // Each saved entry triggers its own database lookup, and toList gathers the results.
        // flatMapSingle merges results as they complete, so their order is not guaranteed to
        // follow the saved order. A single failing lookup fails the whole Single.
        return Observable.fromIterable(preference.getAll())
            .flatMapSingle { dao.getItem(it.siteId, it.id) }
            .toList()
    }
}
