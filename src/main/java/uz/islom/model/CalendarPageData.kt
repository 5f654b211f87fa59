/*
 * Holds one calendar page's values; every field defaults to zero.
 */
package uz.islom.model

data class CalendarPageData(
    val year: Int = 0,
    val month: Int = 0,
    val daysCount: Int = 0,
    val startWeekday: Int = 0
)
