package uz.islom.model.geocoding

/**
 * One entry of the offline place list, in the shape of a Place.
 */
data class LocalPlace(
    val title: String,
    val subTitle: String,
    val latitude: Double,
    val longitude: Double
)
