/*
 * Caches pages in Room: getData serves the stored rows, or loads the API into an empty table,
 * while refreshData replaces the table and records the time in preference.page.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.PageApi
import uz.islom.model.entity.db.PageTable

class PageRepository : BaseRepository() {
    private val api =
        deviceAuthRetrofit.create(PageApi::class.java)
    internal val dao = roomDatabase.pageDao()
    private val preference = sharedPreference.updatePreference()

    fun needRefresh(): Boolean {
        return preference.page < System.currentTimeMillis() - 1000 * 60 * 60 * 24
    }

    fun getData(): Single<List<PageTable>> {
        return dao.getAll().flatMap { it ->
            if (it.isNotEmpty()) {
                Single.just(it)
            } else {
                // Filling an empty table here does not stamp preference.page, so needRefresh may
                // still return true afterwards.
                api.getAll(1000, 0).doOnSuccess {
                    dao.deleteAll()
                    dao.insertAll(it)
                }
            }
        }
    }

    fun refreshData(): Single<List<PageTable>> {
        return api.getAll(1000, 0).doOnSuccess {
            dao.deleteAll()
            dao.insertAll(it)
            preference.page = System.currentTimeMillis()
        }
    }
}
