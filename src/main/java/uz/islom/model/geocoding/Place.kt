package uz.islom.model.geocoding

/**
 * A place offered in the location search: a title, a line under it and its coordinates.
 */
data class Place(
    val title: String,
    val subTitle: String,
    val latitude: Double,
    val longitude: Double
)
