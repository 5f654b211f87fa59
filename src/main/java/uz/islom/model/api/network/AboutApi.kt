/*
 * Retrofit interface fetching the about data as one RxJava Single.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import uz.islom.model.entity.data.About

interface AboutApi {

  @GET("about")
  fun getData(): Single<About>

}
