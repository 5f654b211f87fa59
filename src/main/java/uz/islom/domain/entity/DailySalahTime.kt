/*
 * Groups one day's Hijri and Gregorian dates with its prayer times, bracketed by the previous
 * night's Isha and the next Fajr.
 */
package uz.islom.domain.entity

import uz.islom.model.entity.data.SalahTime

data class DailySalahTime(
    val hijriDate: HijriDate,
    val gregorianDate: GregorianDate,
    val previousIsha: SalahTime,
    val fajr: SalahTime,
    val sunrise: SalahTime,
    val dhuhr: SalahTime,
    val asr: SalahTime,
    val maghreeb: SalahTime,
    val isha: SalahTime,
    val nextFajr: SalahTime,
)

/**
 * Returns the eight times in declaration order, from previousIsha to nextFajr; both dates are left
 * out.
 */
fun DailySalahTime.toList(): List<SalahTime> {
    return listOf(
        previousIsha,
        fajr,
        sunrise,
        dhuhr,
        asr,
        maghreeb,
        isha,
        nextFajr
    )
}
