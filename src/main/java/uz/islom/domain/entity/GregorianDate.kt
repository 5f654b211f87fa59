/*
 * A Gregorian date ordered by year, then month order, then day.
 */
package uz.islom.domain.entity

data class GregorianDate(
    val year: Int,
    val month: GregorianMonth,
    val day: Int,
) : Comparable<GregorianDate> {
    override fun compareTo(other: GregorianDate): Int {
        return compareValuesBy(this, other, {it.year}, {it.month.order}, {it.day})
    }
}
