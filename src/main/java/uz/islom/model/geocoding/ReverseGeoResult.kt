package uz.islom.model.geocoding

/**
 * Answer of the geocoder's `reverse` call: a GeoJSON FeatureCollection, nearest places first.
 */
data class ReverseGeoResult(
    val features: List<Feature>? = null
)
