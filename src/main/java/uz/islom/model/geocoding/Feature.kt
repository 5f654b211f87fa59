package uz.islom.model.geocoding

/**
 * One GeoJSON feature of the geocoder: a point and the OSM properties of the place there.
 */
data class Feature(
    val geometry: Geometry? = null,
    val properties: FeatureProperties? = null
)
