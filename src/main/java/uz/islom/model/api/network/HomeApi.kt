/*
 * Fetches the Home data for the date passed as a Long query value.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.network.Home

interface HomeApi {

  @GET("home")
  fun getData(@Query("date") date: Long): Single<Home>

}
