/*
 * A Hijri date compared field by field: year, then month order, then day.
 */
package uz.islom.domain.entity

data class HijriDate(
    val year: Int,
    val month: HijriMonth,
    val day: Int,
) : Comparable<HijriDate> {
    override fun compareTo(other: HijriDate): Int {
        return compareValuesBy(this, other, {it.year }, { it.month.order }, { it.day })
    }
}
