/*
 * A thin network wrapper: each call goes straight to the service API built from
 * deviceAuthRetrofit, with no local caching.
 */
package uz.islom.model.repo

import io.reactivex.Completable
import io.reactivex.Single
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.ServiceApi
import uz.islom.model.entity.data.IslamicService

class TvRepository : BaseRepository() {
    private val api = deviceAuthRetrofit.create(ServiceApi::class.java)

    fun getTvUrlFromNetwork(): Single<IslamicService> = api.getService(6)

    /**
     * Carries no payload, only completion or error.
     */
    fun getTVLinks(): Completable = api.getTVLinks()
}
