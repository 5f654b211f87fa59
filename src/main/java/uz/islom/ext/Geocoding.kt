package uz.islom.ext

import uz.islom.model.geocoding.Feature
import uz.islom.model.geocoding.Place

/**
 * The feature's name (else its city or county) becomes the title, its state and country the line
 * under it; GeoJSON keeps longitude first in coordinates.
 */
fun Feature.toPlace(): Place = Place(
    title = properties?.name ?: properties?.city ?: properties?.county ?: "",
    subTitle = listOfNotNull(properties?.state, properties?.country)
        .filter { it.isNotBlank() }
        .joinToString(", "),
    latitude = geometry?.coordinates?.getOrNull(1) ?: 0.0,
    longitude = geometry?.coordinates?.getOrNull(0) ?: 0.0
)
