/*
 * Serves surah records cache-first. Each read asks the Room DAO first and goes to the network API
 * only when the local result is empty, errors or is null. Fetched rows are then written back into
 * the DAO. Full-list fetches also stamp the current time into the update preference, which
 * needRefresh compares against a one-day window.
 */
package uz.islom.model.repo

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.database.SurahDao
import uz.islom.model.api.network.SurahApi
import uz.islom.model.api.preference.UpdatePreference
import uz.islom.model.entity.db.SurahTable

class SurahRepository : BaseRepository() {
    private val api = deviceAuthRetrofit.create(SurahApi::class.java)
    private val dao: SurahDao = roomDatabase.surahDao()
    private val preference: UpdatePreference = sharedPreference.updatePreference()

    fun getData(): Single<List<SurahTable>> {
        return dao
            .getAll()
            .flatMap {
                // An empty local list triggers a download of up to 1000 items from offset 0. The
                // table is cleared before inserting so that stale rows do not survive.
                if (it.isNotEmpty())
                    Single.just(it)
                else api
                    .getAll(1000, 0)
                    .doOnSuccess {
                        dao.deleteAll()
                        dao.insertAll(it)
                        preference.surah = System.currentTimeMillis()
                    }
            }
    }

    fun getSurah(number: Int): Single<SurahTable> {
        return dao
            .getItem(number)
            .onErrorResumeNext {
                api
                    .getItem(number)
                    .doOnSuccess { dao.insert(it) }
            }
    }

    suspend fun getSurah2(number: Int): SurahTable {
        return withContext(Dispatchers.IO) {
            try {
                // A null row makes !! throw, and the catch treats that as a miss and goes to the
                // network. A null response body there throws out of the call.
                dao.getItem2(number)!!
            } catch (e: Exception) {
                val response = api.getItem2(number).body()!!
                dao.insert(response)
                response
            }
        }
    }

    fun refreshData(): Single<List<SurahTable>> {
        return api
            .getAll(1000, 0)
            .doOnSuccess {
                dao.deleteAll()
                dao.insertAll(it)
                preference.surah = System.currentTimeMillis()
            }
    }

    fun needRefresh(): Boolean {
        val lastUpdate = preference.surah
        // One day is 86,400,000 ms, so a stamp taken 25 hours ago falls below this cutoff and the
        // result is true.
        val update = System.currentTimeMillis() - 24 * 60 * 60 * 1000
        return lastUpdate < update
    }
}
