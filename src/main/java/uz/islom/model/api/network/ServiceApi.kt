/*
 * Fetches one IslamicService by id; getTVLinks calls tvs as a Completable, so only success or
 * failure reaches the caller.
 */
package uz.islom.model.api.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.data.IslamicService

interface ServiceApi {

  @GET("service")
  fun getService(@Query("id") id: Int): Single<IslamicService>

  @GET("tvs")
  fun getTVLinks(): Completable

}
