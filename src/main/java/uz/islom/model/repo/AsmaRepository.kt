/*
 * Serves the Asma list from the local table and falls back to a 1000-row network fetch when it is
 * empty; each fetch is stored with a timestamp that needRefresh checks against one day.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.AsmaApi
import uz.islom.model.entity.db.AsmaTable

class AsmaRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(AsmaApi::class.java)
    internal val dao = roomDatabase.asmaDao()
    internal val preference = sharedPreference.updatePreference()

    /**
     * A non-empty table is returned as is, however old; only the empty case hits the network.
     */
    fun getData(): Single<List<AsmaTable>> =
        dao.getAll().flatMap { list ->
            if (list.isNotEmpty()) Single.just(list)
            else api.getAll(1000, 0).doOnSuccess { data ->
                dao.deleteAll()
                dao.insertAll(data)
                preference.asma = System.currentTimeMillis()
            }
        }

    fun refreshData(): Single<List<AsmaTable>> =
        api.getAll(1000, 0).doOnSuccess { list ->
            dao.deleteAll()
            dao.insertAll(list)
            preference.asma = System.currentTimeMillis()
        }

    // True when the last update is more than a day old
    fun needRefresh() =
        preference.asma < System.currentTimeMillis() - 24 * 60 * 60 * 1000

}
