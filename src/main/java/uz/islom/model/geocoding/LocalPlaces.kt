package uz.islom.model.geocoding

/**
 * The offline place list read from the app's assets.
 */
data class LocalPlaces(
    val data: List<LocalPlace>
)
