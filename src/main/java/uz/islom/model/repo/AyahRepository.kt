/*
 * Loads the ayahs of a surah, juz or page, and single ayahs, reading the local Room DAO first and
 * calling the network API only when the cached result is incomplete or missing. A unit's cache
 * counts as complete only when the query returns exactly the unit's count of rows; otherwise the
 * unit's rows are cleared, the fetched list is inserted and a fetch time is saved in the update
 * preference. Rx Single methods and suspend methods on the IO dispatcher repeat the same logic
 * over the same DAO, API and preference. The last-read ayah id is read from the Quran preference.
 */
package uz.islom.model.repo

import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.AyahApi
import uz.islom.model.entity.data.Juz
import uz.islom.model.entity.data.Page
import uz.islom.model.entity.data.Surah
import uz.islom.model.entity.db.AyahTable

/**
 * Quran repository
 **/
class AyahRepository : BaseRepository() {

    private val api = deviceAuthRetrofit.create(AyahApi::class.java)
    private val ayahDao = roomDatabase.ayahDao()
    /**
     * Holds per-unit fetch times, written only after a network refresh.
     */
    private val preference = sharedPreference.updatePreference()
    private val quranPreference =  sharedPreference.quranPreference()


    /**
     * For example, a surah with count 7 and 5 cached rows is fully refetched rather than topped
     * up.
     */
    fun getSurah(surah: Surah): Single<List<AyahTable>> {
        return ayahDao.getAyahsBySurah(surah.number, surah.count, 0)
            .flatMap {
                if (it.size == surah.count) {
                    Single.just(it)
                } else {
                    // The old rows are cleared before inserting so partial and fresh rows never
                    // mix, and the fetched list itself is what gets emitted.
                    api.getAyahsBySurah(surah.number, surah.count, 0)
                        .doOnSuccess { data ->
                            ayahDao.cleanBySurah(surah.number)
                            ayahDao.insertAll(data)
                            preference.setAyahBySurah(surah.number, System.currentTimeMillis())
                        }
                }
            }
    }

    /**
     * Coroutine form of getSurah: the DAO and API calls block, so they run on the IO dispatcher.
     */
    suspend fun getSurah2(surah: Surah): List<AyahTable> {
        return withContext(Dispatchers.IO) {
            val cached = ayahDao.getAyahsBySurah2(surah.number, surah.count, 0)
            // Returns from the withContext block only, skipping the network.
            if (cached.size == surah.count) return@withContext cached
            
            val response = api.getAyahsBySurah2(surah.number, surah.count, 0).body()!!
            ayahDao.cleanBySurah(surah.number)
            ayahDao.insertAll(response)
            preference.setAyahBySurah(surah.number, System.currentTimeMillis())
            response
        }
    }

    /**
     * Coroutine form of getJuz, with the same complete-count check against juz.count.
     */
    suspend fun getJuz2(juz: Juz): List<AyahTable> {
        return withContext(Dispatchers.IO) {
            val cached = ayahDao.getAyahsByJuz2(juz.number, juz.count, 0)
            if (cached.size == juz.count) return@withContext cached
            
            val response = api.getAyahsByJuz2(juz.number, juz.count, 0).body()!!
            ayahDao.cleanByJuz(juz.number)
            ayahDao.insertAll(response)
            preference.setAyahByJuz(juz.number, System.currentTimeMillis())
            response
        }
    }

    /**
     * Same cache-or-fetch flow as getSurah, keyed by juz number and count.
     */
    fun getJuz(juz: Juz): Single<List<AyahTable>> {
        return ayahDao.getAyahsByJuz(juz.number, juz.count, 0)
            .flatMap { ayah->
                if (ayah.size == juz.count) {
                    Single.just(ayah)
                } else {
                    api.getAyahsByJuz(juz.number, juz.count, 0)
                        .doOnSuccess { data ->
                            ayahDao.cleanByJuz(juz.number)
                            ayahDao.insertAll(data)
                            preference.setAyahByJuz(juz.number, System.currentTimeMillis())
                        }
                }
            }
    }

    /**
     * Same cache-or-fetch flow, keyed by page number and count.
     */
    fun getPage(page: Page): Single<List<AyahTable>> {
        return ayahDao.getAyahsByPage(page.number, page.count, 0)
            .flatMap { ayah->
                if (ayah.size == page.count) {
                    Single.just(ayah)
                } else {
                    api.getAyahsByPage(page.number, page.count, 0)
                        .doOnSuccess { data ->
                            ayahDao.cleanByPage(page.number)
                            ayahDao.insertAll(data)
                            preference.setAyahByJuz(page.number, System.currentTimeMillis())
                        }
                }
            }
    }

    fun getAyah(id: Int): Single<AyahTable> {
        // Non-positive ids fail at once, touching neither the DAO nor the API.
        if (id <= 0) return Single.error(NoSuchElementException(""))
        // Any DAO error, such as no row for the id, falls back to the API, and the fetched ayah is
        // cached for later lookups.
        return ayahDao.getAyahById(id).onErrorResumeNext {
            api.getAyah(id).doOnSuccess { ayahDao.insert(it) }
        }
    }
    fun lastReadAyah(): Single<AyahTable> = getAyah(quranPreference.lastReadAyah)
}
