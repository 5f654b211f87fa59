/*
 * Holds sunrise, sunset and midday values with a sun angle.
 */
package uz.islom.ext

data class SunPosition(
        val sunrise: Double,
        val sunset: Double,
        val midday: Double,
        val sunAngle: Double,
)
