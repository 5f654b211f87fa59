/*
 * Retrofit interface paging through juzs by size and offset; getAll2 is the suspend form,
 * returning a Response for status checks.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.JuzTable

interface JuzApi {

  @GET("quran/juzs")
  fun getAll(
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<JuzTable>>

  @GET("quran/juzs")
  suspend fun getAll2(
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Response<List<JuzTable>>

}
