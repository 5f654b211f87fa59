/*
 * Picks the first reverse-geocoding feature with a non-blank city, or else the first with a
 * non-blank county, or else null.
 */
package uz.islom.data

import uz.islom.model.geocoding.Feature
import uz.islom.model.geocoding.ReverseGeoResult

internal object CityFeatureFinder : (ReverseGeoResult) -> Feature? {
    override fun invoke(it: ReverseGeoResult): Feature? {
        // A null features list is treated as empty, so the result is null.
        return (it.features ?: listOf()).firstOrNull { f -> !f.properties?.city.isNullOrBlank() }
            ?: (it.features ?: listOf()).firstOrNull { f -> !f.properties?.county.isNullOrBlank() }
    }
}
