package uz.islom.model.geocoding

import com.google.gson.annotations.SerializedName

/**
 * The OSM properties of a geocoder feature; osmValue is the place kind (city, town, county...).
 */
data class FeatureProperties(
    val name: String? = null,
    val city: String? = null,
    val county: String? = null,
    val state: String? = null,
    val country: String? = null,
    @SerializedName("osm_value")
    val osmValue: String? = null
)
