/*
 * Retrofit interface for the post categories of one site, with a paged list by size and offset and
 * a single category looked up by id, both as RxJava Singles.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.CategoryTable

interface CategoryApi {

  @GET("post/categories")
  fun getAll(
    @Query("siteId") siteId: Long,
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<CategoryTable>>

  @GET("post/category")
  fun getItem(@Query("siteId") siteId: Long, @Query("id") id: Long): Single<CategoryTable>

}
