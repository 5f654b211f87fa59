/*
 * Retrofit interface reading the duas list in pages chosen by size and offset query values.
 */
package uz.islom.model.api.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.entity.db.DuaTable

interface DuaApi {

  @GET("duas")
  fun getAll(
    @Query("size") size: Int,
    @Query("offset") offset: Int,
  ): Single<List<DuaTable>>

}
