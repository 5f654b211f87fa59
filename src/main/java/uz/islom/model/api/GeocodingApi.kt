/*
 * Retrofit interface for two geocoding requests, each returning an RxJava Single that emits one
 * parsed result or an error.
 */
package uz.islom.model.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import uz.islom.model.geocoding.PlaceSearchResult
import uz.islom.model.geocoding.ReverseGeoResult

interface GeocodingApi {

    /**
     * Kotlin callers that omit arguments send these defaults: radius 10.0, up to 10 results, the
     * place filter, and distance sorting.
     */
    @GET("reverse")
    fun reverseGeocode(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("radius") radius: Double = 10.0,
        @Query("limit") limit: Int = 10,
        @Query("query_string_filter") queryString: String = "osm_key:place",
        @Query("distance_sort") distanceSort: Boolean = true
    ): Single<ReverseGeoResult>

    /**
     * Sends the text as q, with fixed default language, coordinates and tag, and a 50-result
     * limit.
     */
    @GET("api")
    fun searchPlace(
        @Query("q") query: String,
        @Query("lang") lang: String = "en",
        @Query("lat") lat: Double = 41.0,
        @Query("lon") lon: Double = 71.0,
        @Query("osm_tag") osmTag: String = "place",
        @Query("limit") limit: Int = 50
    ): Single<PlaceSearchResult>
}
