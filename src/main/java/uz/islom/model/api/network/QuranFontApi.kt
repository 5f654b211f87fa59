/*
 * Downloads a per-page font file for a named font as a raw body, either as an RxJava Single or
 * through the suspend getFont2.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

interface QuranFontApi {

  @GET("quran/font/{font}/{page}.ttf")
  fun getFont(
    @Path("font") font: String, @Path("page") page: Int,
  ): Single<ResponseBody>

  @GET("quran/font/{font}/{page}.ttf")
  suspend fun getFont2(
    @Path("font") font: String, @Path("page") page: Int,
  ): ResponseBody

}
