/*
 * Keeps only search-result features whose OSM value is town, city or county.
 */
package uz.islom.data

import uz.islom.model.geocoding.Feature
import uz.islom.model.geocoding.PlaceSearchResult

internal object SettlementFeatureFilter : (PlaceSearchResult) -> List<Feature> {
    override fun invoke(it: PlaceSearchResult): List<Feature> {
        // A null data list yields an empty result. Features with null properties, or with any
        // other value, are dropped.
        return (it.data ?: listOf()).filter { f ->
            f.properties?.osmValue in setOf(
                "town",
                "city",
                "county"
            )
        }
    }
}
