/*
 * Retrofit interface whose suspend call fetches date-mapping.json as DayTime entries.
 */
package uz.islom.data

import retrofit2.http.GET
import uz.islom.domain.entity.DayTime

interface GithubDataApi {

    @GET("date-mapping.json")
    suspend fun getDateMapping(): List<DayTime>

}
