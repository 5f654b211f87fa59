/*
 * Returns a copy of the held GeoPoint with its city replaced by the given name.
 */
package uz.islom.data

import uz.islom.model.entity.data.GeoPoint

internal class GeoPointWithName(
    private val geoPoint: GeoPoint
) : (String) -> GeoPoint {
    override fun invoke(it: String): GeoPoint {
        return geoPoint.copy(city = it)
    }
}
