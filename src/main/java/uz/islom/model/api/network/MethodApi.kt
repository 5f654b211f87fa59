/*
 * Retrofit interface for time methods, with one method fetched by integer id or a paged list by
 * size and offset.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.MethodTable

interface MethodApi {

  @GET("time/method")
  fun getItem(@Query("id") id: Int): Single<MethodTable>

  @GET("time/methods")
  fun getAll(@Query("size") size: Int, @Query("offset") offset: Int): Single<List<MethodTable>>

}
