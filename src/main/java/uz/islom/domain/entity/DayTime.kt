/*
 * Pairs a Gregorian and a Hijri date, read by Gson from the keys gregorian and hijri.
 */
package uz.islom.domain.entity

import com.google.gson.annotations.SerializedName

class DayTime(
    @SerializedName("gregorian")
    val gregorian: GregorianDate,
    @SerializedName("hijri")
    val hijri: HijriDate,
) : Comparable<DayTime> {
    override fun compareTo(other: DayTime): Int {
        // Sorts by the Gregorian date alone, so hijri never affects the result.
        return compareValues(this.gregorian, other.gregorian)
    }
}
