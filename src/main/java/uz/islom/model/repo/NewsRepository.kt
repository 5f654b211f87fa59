/*
 * Serves the news list and single news items from the local Room table, and calls the news API
 * only when the table has no matching rows. Whatever the API returns is written back into the
 * table. Full-list loads replace the whole table and stamp preference.news with the current time.
 */
package uz.islom.model.repo

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.NewsApi
import uz.islom.model.entity.db.NewsTable

class NewsRepository : BaseRepository() {
    private val api =
        deviceAuthRetrofit.create(NewsApi::class.java)
    internal val dao = roomDatabase.newsDao()
    internal val preference = sharedPreference.updatePreference()

    fun needRefresh(): Boolean {
        return true
    }

    fun getAll(): Single<List<NewsTable>> {
        // The dao result decides the source: any cached row skips the network, so stored rows stay
        // until refreshData runs.
        return dao.getAll().flatMap { it ->
            if (it.isNotEmpty()) {
                Single.just(it)
            } else {
                api.getAll(1000, 0).doOnSuccess {
                    dao.deleteAll()
                    dao.insertAll(it)
                    preference.news = System.currentTimeMillis()
                }
            }
        }
    }

    fun getItem(id: Long): Single<NewsTable?> {
        return dao.getItem(id).flatMap { it ->
            if (it.isNotEmpty()) {
                // The dao returns a list for one id, and only its first element is emitted.
                Single.just(it.getOrNull(0))
            } else {
                api.getItem(id).doOnSuccess {
                    dao.insert(it)
                }.doOnError {
                    FirebaseCrashlytics.getInstance().apply {
                        log("News error, id=$id")
                        recordException(it)
                    }
                }
            }
        }
    }

    fun refreshData(): Single<List<NewsTable>> {
        return api.getAll(1000, 0).doOnSuccess {
            dao.deleteAll()
            dao.insertAll(it)
            preference.news = System.currentTimeMillis()
        }
    }
}
