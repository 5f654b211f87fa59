/*
 * Retrofit interface for post sites, with a paged list by size and offset and a single site by
 * Long id.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.SiteTable

interface SiteApi {
  @GET("post/sites")
  fun getAll(@Query("size") size: Int, @Query("offset") offset: Int): Single<List<SiteTable>>

  @GET("post/site")
  fun getItem(@Query("id") id: Long): Single<SiteTable>
}
