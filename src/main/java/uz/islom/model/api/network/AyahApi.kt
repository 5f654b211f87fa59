/*
 * Retrofit interface fetching ayahs singly by id, or in pages filtered by juz, surah or page. The
 * Rx methods report HTTP errors through the Single. The suspend variants return a Response, so
 * callers check the status and body themselves.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.AyahTable

interface AyahApi {

  @GET("quran/ayah")
  fun getAyah(
    @Query("id") id: Int,
  ): Single<AyahTable>

  /**
   * List calls share quran/ayahs; only the filter query differs, and each adds size and offset
   * paging.
   */
  @GET("quran/ayahs")
  fun getAyahsByJuz(
    @Query("juz") juz: Int,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<AyahTable>>

  @GET("quran/ayahs")
  fun getAyahsBySurah(
    @Query("surah") surah: Int,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<AyahTable>>

  @GET("quran/ayahs")
  fun getAyahsByPage(
    @Query("page") page: Int,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<AyahTable>>



  @GET("quran/ayahs")
  suspend fun getAyahsBySurah2(
    @Query("surah") surah: Int,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Response<List<AyahTable>>

  @GET("quran/ayahs")
  suspend fun getAyahsByJuz2(
    @Query("juz") juz: Int,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Response<List<AyahTable>>

}
