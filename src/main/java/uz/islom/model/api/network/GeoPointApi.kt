/*
 * Sends latitude and longitude to client/location and returns the matching City as a Single.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.network.City

interface GeoPointApi {

  @GET("client/location")
  fun getCity(@Query("lat") lat: Double, @Query("lng") lng: Double): Single<City>

}
