/*
 * Retrofit interface reading offers in pages chosen by size and offset query values.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.OfferTable

interface OfferApi {

  @GET("offers")
  fun getAll(
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<OfferTable>>

}
