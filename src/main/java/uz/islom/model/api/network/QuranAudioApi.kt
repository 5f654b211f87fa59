/*
 * Downloads one ayah's mp3 as a raw body, with qori, surah and ayah each filling a separate path
 * segment.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

interface QuranAudioApi {

  @GET("quran/audio/{qori}/{surah}/{ayah}.mp3")
  fun getAudio(
    @Path("qori") qori: String,
    @Path("surah") surah: Int,
    @Path("ayah") ayah: Int,
  ): Single<ResponseBody>

}
