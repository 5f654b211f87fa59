/*
 * Serves a site's categories from the Room cache or the network, choosing by the last successful
 * fetch time kept in UpdatePreference. Each successful network fetch replaces that site's cached
 * rows and records the time, which needRefresh later compares. Single items come from the cache
 * first and are fetched and stored only when the local lookup fails.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.CategoryDao
import uz.islom.model.api.network.CategoryApi
import uz.islom.model.api.preference.UpdatePreference
import uz.islom.model.entity.db.CategoryTable

class CategoryRepository : BaseRepository() {
    private val api: CategoryApi by lazy {
        deviceAuthRetrofit.create(CategoryApi::class.java)
    }

    val dao: CategoryDao = roomDatabase.categoryDao()

    private val preference: UpdatePreference by lazy { sharedPreference.updatePreference() }

    /**
     * When stale, a failed network call falls back to the cache; when fresh, a failed or empty
     * cache read falls back to the network, which also refreshes the cache.
     */
    fun getData(siteId: Long): Single<List<CategoryTable>> {
        return if (needRefresh(siteId))
            getRemoteData(siteId).onErrorResumeNext(getCachedData(siteId))
        else
            // an empty cache counts as a miss and falls back to the network
            getCachedData(siteId).map {
                if (it.isEmpty()) throw NoSuchElementException("") else it
            }.onErrorResumeNext(getRemoteData(siteId))
    }

    private fun getCachedData(siteId: Long): Single<List<CategoryTable>> {
        return dao.getAll(siteId, 100, 0)
    }

    private fun getRemoteData(siteId: Long): Single<List<CategoryTable>> {
        return api.getAll(siteId, 100, 0).doOnSuccess {
            // Only this site's cached categories are replaced; other sites keep theirs.
            dao.deleteAll(siteId)
            dao.insertAll(it)
            preference.setCategory(siteId, System.currentTimeMillis())
        }
    }

    fun refresh(siteId: Long) = api.getAll(siteId, 100, 0).doOnSuccess {
        dao.deleteAll(siteId)
        dao.insertAll(it)
        preference.setCategory(siteId, System.currentTimeMillis())
    }!!

    fun getItem(siteId: Long, id: Long) = dao.getItem(siteId, id).onErrorResumeNext {
        api.getItem(siteId, id).doOnSuccess {table ->
            dao.insert(table)
        }
    }!!

    // data older than one day is considered stale
    fun needRefresh(siteId: Long) = preference.getCategory(siteId) < System.currentTimeMillis() - 86400000
}
