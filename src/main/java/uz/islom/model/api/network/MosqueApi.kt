/*
 * Queries mosques near a point at a URL supplied per call, sending the coordinates as lat and lon,
 * with the result wrapped in a Response.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url
import uz.islom.model.entity.data.Mosque

interface MosqueApi {

  @GET
  fun getMosques(
    @Url url: String,
    @Query("lat") lat: Float,
    @Query("lon") lng: Float
  ): Single<Response<List<Mosque>>>

}
