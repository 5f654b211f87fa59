/*
 * Retrofit interface for site articles, with two paged list calls on one endpoint and a
 * single-item lookup, each returned as an RxJava Single.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.ArticleTable

interface ArticleApi {

  /**
   * Sends startDate; refresh below hits the same path but sends endDate instead, with the same
   * paging values.
   */
  @GET("post/articles")
  fun getHistory(
    @Query("siteId") siteId: Long,
    @Query("categoryId") categoryId: Long,
    @Query("startDate") date: Long,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<ArticleTable>>

  @GET("post/articles")
  fun refresh(
    @Query("siteId") siteId: Long,
    @Query("categoryId") categoryId: Long,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
    @Query("endDate") date: Long,
  ): Single<List<ArticleTable>>

  @GET("post/article")
  fun getItem(@Query("siteId") siteId: Long, @Query("id") id: Long): Single<ArticleTable>

}
