/*
 * Serves JuzTable rows from the Room cache. The cache is filled from JuzApi when it is empty or
 * lacks a requested item, and is fully replaced on refresh. Every network load deletes all rows
 * before inserting the new list and stamps preference.juz, which needRefresh checks against a
 * 24-hour window. The RxJava and coroutine item lookups share the same DAO.
 */
package uz.islom.model.repo

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.JuzDao
import uz.islom.model.api.network.JuzApi
import uz.islom.model.entity.db.JuzTable

class JuzRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(JuzApi::class.java)
    val dao: JuzDao = roomDatabase.juzDao()
    val preference = sharedPreference.updatePreference()

    fun getItem(number: Int): Single<JuzTable> {
        // If the DAO lookup fails, getData fills the cache first, then the lookup is retried once.
        return dao.getItem(number).onErrorResumeNext {
            getData().flatMap {
                dao.getItem(number)
            }
        }
    }

    // Falls back to reloading the whole list from the network when the item is not cached
    suspend fun getItem2(number: Int): JuzTable = withContext(Dispatchers.IO) {
        dao.getItem2(number) ?: run {
            val order = api.getAll2(1000, 0).body()!!
            dao.deleteAll()
            dao.insertAll(order)
            preference.juz = System.currentTimeMillis()
            dao.getItem2(number)!!
        }
    }

    fun getData(): Single<List<JuzTable>> {
        return dao.getAll().flatMap {
            if (it.isNotEmpty())
                Single.just<List<JuzTable>>(it)
            else
                api.getAll(1000, 0).doOnSuccess {
                    dao.deleteAll()
                    dao.insertAll(it)
                    preference.juz = System.currentTimeMillis()
                }
        }
    }

    fun refreshData(): Single<List<JuzTable>> {
        return api.getAll(1000, 0).doOnSuccess {
            dao.deleteAll()
            dao.insertAll(it)
            preference.juz = System.currentTimeMillis()
        }
    }

    fun needRefresh(): Boolean {
        // Example: stamped at time T, this becomes true once now exceeds T + 86400000, that is,
        // more than 24 hours later.
        return preference.juz < System.currentTimeMillis() - 86400000
    }


}
