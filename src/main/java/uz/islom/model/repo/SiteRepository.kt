/*
 * Keeps a local Room copy of the site list, filling it from the network only when empty, and
 * stores each full download time in the update preferences for staleness checks.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.SiteApi

class SiteRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(SiteApi::class.java)

    private val dao = roomDatabase.siteDao()

    private val preference = sharedPreference.updatePreference()

    fun getData() =
        dao
            .getAll()
            .flatMap {
                // An empty table means nothing is cached; the first 1000 items from offset 0 then
                // replace the table.
                if (it.isNotEmpty())
                    Single.just(it)
                else
                    api.getAll(1000, 0)
                        .doOnSuccess {
                            dao.deleteAll()
                            dao.insertAll(it)
                            preference.site = System.currentTimeMillis()
                        }
            }

    fun getItem(id: Long) =
        dao
            .getItem(id)
            .onErrorResumeNext {
                api
                    .getItem(id)
                    .doOnSuccess { dao.insert(it) }
            }

    fun refreshData() =
        api.getAll(1000, 0)
            .doOnSuccess {
                dao.deleteAll()
                dao.insertAll(it)
                preference.site = System.currentTimeMillis()
            }

    // stale once the last update is more than a day (in milliseconds) old
    fun needRefresh() = preference.site < System.currentTimeMillis() - 86400000

}
