/*
 * Returns a feature's city, or its county when the city is null or blank.
 */
package uz.islom.data

import uz.islom.model.geocoding.Feature

internal object FeatureNameSelector : (Feature) -> String? {
    override fun invoke(it: Feature): String? {
        return if (it.properties?.city.isNullOrBlank()) it.properties?.county
        else it.properties?.city
    }
}
