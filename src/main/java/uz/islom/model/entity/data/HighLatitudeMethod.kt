/*
 * Three named options for how high latitudes are handled.
 */
package uz.islom.model.entity.data

enum class HighLatitudeMethod {
    ANGULAR, MIDNIGHT, ONE_SEVENTH
}
