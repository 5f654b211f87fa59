/*
 * Converts each geocoding feature to a Place with toPlace, keeping the input order and count.
 */
package uz.islom.data

import uz.islom.ext.toPlace
import uz.islom.model.geocoding.Feature
import uz.islom.model.geocoding.Place

internal object ToPlacesMapper : (List<Feature>) -> List<Place> {
    override fun invoke(list: List<Feature>): List<Place> {
        return list.map { feature -> feature.toPlace() }
    }
}
