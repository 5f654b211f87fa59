/*
 * Keeps the dua list in Room and fills it from the network only when the table is empty, while
 * refreshData forces a network reload. Each reload empties the table, inserts the fetched rows and
 * stamps the time that needRefresh compares against.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.DuaDao
import uz.islom.model.api.network.DuaApi
import uz.islom.model.api.preference.UpdatePreference

class DuaRepository : BaseRepository() {
    private val api: DuaApi = deviceAuthRetrofit.create(DuaApi::class.java)
    val dao: DuaDao = roomDatabase.duaDao()
    val preference: UpdatePreference = sharedPreference.updatePreference()

    /**
     * Network errors reach the subscriber, since an empty table leaves nothing to fall back on.
     */
    fun getData() = dao.getAll().flatMap {
        if (it.isNotEmpty()) {
            Single.just(it)
        } else {
            api.getAll(1000, 0).doOnSuccess {
                dao.deleteAll()
                dao.insertAll(it)
                preference.dua = System.currentTimeMillis()
            }
        }
    }!!

    fun refreshData() = api.getAll(1000, 0).doOnSuccess {
        dao.deleteAll()
        dao.insertAll(it)
        preference.dua = System.currentTimeMillis()
    }!!

    // data older than one day is considered stale
    fun needRefresh() = preference.dua < System.currentTimeMillis() - 86400000
}
