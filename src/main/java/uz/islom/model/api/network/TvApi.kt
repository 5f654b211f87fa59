/*
 * Fetches the TV channel list from tvs, and getRadioService reads the service endpoint with the
 * fixed query name=tv inside a Response.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import uz.islom.model.TvChannel
import uz.islom.model.entity.data.IslamicService

interface TvApi {

  @GET("tvs")
  fun getTvChannels(): Single<List<TvChannel>>

  @GET("service?name=tv")
  fun getRadioService(): Single<Response<IslamicService>>

}
