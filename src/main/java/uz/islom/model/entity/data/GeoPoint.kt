/*
 * Holds a latitude and longitude with an optional city, plus a fixed default point.
 */
package uz.islom.model.entity.data

data class GeoPoint(
    val lat: Double,
    val lng: Double,
    val city: String = ""
) {

    companion object {

        //Tashkent
        val DEFAULT = GeoPoint(41.2995, 69.2401)
    }

}
