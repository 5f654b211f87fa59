/*
 * Caches offers in Room and fills the table from the API when it is empty. The page timestamp in
 * the shared update preference decides when a forced refresh is due.
 */
package uz.islom.model.repo

import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.OfferApi
import uz.islom.model.entity.db.OfferTable

class OfferRepository : BaseRepository() {
    private val api =
        deviceAuthRetrofit.create(OfferApi::class.java)
    internal val dao = roomDatabase.offerDao()
    private val preference = sharedPreference.updatePreference()

    fun needRefresh(): Boolean {
        // This is true once the last refresh is more than 24 hours (86,400,000 ms) old;
        // PageRepository's refreshData also writes this same page timestamp.
        return preference.page < System.currentTimeMillis() - 1000 * 60 * 60 * 24
    }

    fun getData(): Single<List<OfferTable>> {
        return dao.getAll().flatMap { it ->
            if (it.isNotEmpty()) {
                Single.just(it)
            } else {
                api.getAll(1000, 0).doOnSuccess {
                    dao.deleteAll()
                    dao.insertAll(it)
                }
            }
        }
    }

    fun refreshData(): Single<List<OfferTable>> {
        return api.getAll(1000, 0).doOnSuccess {
            dao.deleteAll()
            dao.insertAll(it)
            preference.page = System.currentTimeMillis()
        }
    }
}
