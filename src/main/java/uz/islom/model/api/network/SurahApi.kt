/*
 * Retrofit interface for surahs, with a paged list and one surah by number, fetched either as a
 * Single or through the suspend getItem2 returning a Response.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.SurahTable

interface SurahApi {

  @GET("quran/surahs")
  fun getAll(@Query("size") size: Int, @Query("offset") offset: Int): Single<List<SurahTable>>

  @GET("quran/surah")
  suspend fun getItem2(@Query("number") number: Int): Response<SurahTable>

  @GET("quran/surah")
  fun getItem(@Query("number") number: Int): Single<SurahTable>

}
