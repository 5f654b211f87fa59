/*
 * Retrofit interface for news, with a paged list from newslist and a single item from news by its
 * Long id.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.NewsTable

interface NewsApi {
  @GET("newslist")
  fun getAll(
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<NewsTable>>

  @GET("news")
  fun getItem(@Query("id") id: Long): Single<NewsTable>
}
