/*
 * Caches MethodTable rows from MethodApi in Room, using a fill-if-empty list load, a full replace
 * on refresh and a timestamp in preference.method. Single items missing from the cache are fetched
 * one at a time and inserted without touching that timestamp.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.MethodDao
import uz.islom.model.api.network.MethodApi
import uz.islom.model.entity.db.MethodTable

class MethodRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(MethodApi::class.java)
    val dao: MethodDao = roomDatabase.methodDao()
    val preference = sharedPreference.updatePreference()

    fun getData(): Single<List<MethodTable>> {
        return dao.getAll().flatMap {
            if (it.isNotEmpty())
                Single.just<List<MethodTable>>(it)
            else
                api.getAll(100, 0).doOnSuccess {
                    dao.deleteAll()
                    dao.insertAll(it)
                    preference.method = System.currentTimeMillis()
                }
        }
    }

    fun getItem(id: Int): Single<MethodTable> {
        // A failed DAO lookup falls back to fetching that one item from the network, which is then
        // cached.
        return dao.getItem(id).onErrorResumeNext {
            api.getItem(id).doOnSuccess {
                dao.insert(it)
            }
        }
    }


    fun refreshData(): Single<List<MethodTable>> {
        return api.getAll(1000, 0).doOnSuccess {
            dao.deleteAll()
            dao.insertAll(it)
            preference.method = System.currentTimeMillis()
        }
    }


    fun needRefresh(): Boolean {
        return preference.method < System.currentTimeMillis() - 86400000
    }


}
