/*
 * Network model that carries a single non-null city name.
 */
package uz.islom.model.entity.network

data class City(
    val city: String
)
