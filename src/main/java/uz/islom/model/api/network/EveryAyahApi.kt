/*
 * Retrofit interface downloading raw mp3 bodies per ayah and zip archives per surah from a reciter
 * folder.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface EveryAyahApi {

  /**
   * Surah and ayah are joined with no separator, so "001" and "002" give
   * data/{reciter}/001002.mp3.
   */
  @GET("data/{reciter}/{surah}{ayah}.mp3")
  fun getAudio(
    @Path("reciter") reciter: String,
    @Path("surah") surah: String,
    @Path("ayah") ayah: String,
  ): Single<ResponseBody>

  @GET("data/{reciter}/{surah}{ayah}.mp3")
  suspend fun getAudio2(
    @Path("reciter") reciter: String,
    @Path("surah") surah: String,
    @Path("ayah") ayah: String,
  ): ResponseBody

  @GET("data/{reciter}/zips/{surah}.zip")
  @Streaming
  suspend fun getZip(
    @Path("reciter") reciter: String,
    @Path("surah") surah: String,
  ): ResponseBody

}
