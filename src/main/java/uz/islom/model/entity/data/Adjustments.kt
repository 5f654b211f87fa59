/*
 * Holds one integer adjustment for each of six daily times, from fajr to isha.
 */
package uz.islom.model.entity.data

data class Adjustments(
    val fajr: Int,
    val sunrise: Int,
    val dhuhr: Int,
    val asr: Int,
    val sunset: Int,
    val isha: Int
)
