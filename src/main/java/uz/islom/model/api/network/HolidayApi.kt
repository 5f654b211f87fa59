/*
 * Retrofit interface reading holidays from time/holidays in pages chosen by size and offset.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.HolidayTable

interface HolidayApi {

  @GET("time/holidays")
  fun getAll(
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<HolidayTable>>

}
