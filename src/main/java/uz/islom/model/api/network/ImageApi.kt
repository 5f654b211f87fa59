/*
 * Downloads a raw body from any full URL given at call time.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface ImageApi {

  @GET
  fun getImage(@Url url: String): Single<ResponseBody>

}
