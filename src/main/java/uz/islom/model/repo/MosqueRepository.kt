/*
 * Wraps two network calls and caches nothing. ServiceApi.getService(1) yields an IslamicService,
 * and getMosques queries MosqueApi at a url the caller supplies, along with latitude and
 * longitude. The mosque list comes wrapped in a Retrofit Response, so callers can inspect the
 * status and body.
 */
package uz.islom.model.repo

import io.reactivex.Single
import retrofit2.Response
import uz.islom.data.repository.BaseRepository
import uz.islom.model.api.network.MosqueApi
import uz.islom.model.api.network.ServiceApi
import uz.islom.model.entity.data.IslamicService
import uz.islom.model.entity.data.Mosque

class MosqueRepository : BaseRepository() {

    private val serviceApi = deviceAuthRetrofit.create(ServiceApi::class.java)
    private val mosqueApi = deviceAuthRetrofit.create(MosqueApi::class.java)


    fun getMosqueUrlFromNetwork(): Single<IslamicService> = serviceApi.getService(1)

    fun getMosques(url:String, lat: Float, lng: Float): Single<Response<List<Mosque>>> = mosqueApi.getMosques(url, lat, lng)

}
