package uz.islom.model.geocoding

import com.google.gson.annotations.SerializedName

/**
 * Answer of the geocoder's `api` search: a GeoJSON FeatureCollection whose features are read as
 * data.
 */
data class PlaceSearchResult(
    @SerializedName("features")
    val data: List<Feature>? = null
)
