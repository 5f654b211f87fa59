/*
 * Unwraps a LocalPlaces response into its list of places by returning its data field.
 */
package uz.islom.data

import uz.islom.model.geocoding.LocalPlace
import uz.islom.model.geocoding.LocalPlaces

internal object LocalPlacesExtractor : (LocalPlaces) -> List<LocalPlace> {
    override fun invoke(it: LocalPlaces): List<LocalPlace> {
        return it.data
    }
}
