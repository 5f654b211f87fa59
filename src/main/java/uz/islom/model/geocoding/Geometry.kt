package uz.islom.model.geocoding

/**
 * GeoJSON point geometry; coordinates are [longitude, latitude].
 */
data class Geometry(
    val coordinates: List<Double>? = null
)
