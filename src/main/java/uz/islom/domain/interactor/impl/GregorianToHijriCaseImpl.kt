/*
 * Converts a Gregorian date to Hijri, preferring locally stored date mappings over Joda-Time's
 * IslamicChronology arithmetic. The latest mapping on or before the date serves as an anchor,
 * whose Gregorian day is taken as day 1 of its Hijri month. Dates within 30 days of the anchor, or
 * before the Gregorian start of the month after next, are counted from it. Anything else falls
 * back to Joda.
 */
package uz.islom.domain.interactor.impl

import org.joda.time.DateTime
import org.joda.time.chrono.ISOChronology
import org.joda.time.chrono.IslamicChronology
import org.koin.core.component.inject
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.domain.repository.CalendarRepository
import uz.islom.ext.daysUntil
import uz.islom.ext.nextMonthStart

class GregorianToHijriCaseImpl : BaseUseCase(), GregorianToHijriCase {

    private val calendarRepository by inject<CalendarRepository>()

    override fun convert(date: GregorianDate): HijriDate {

        // Sorting before findLast makes the match the latest mapping not after the date; with no
        // such mapping, the result is null and Joda is used.
        val closestDayTime = calendarRepository.getDateMappingLocal().sorted().findLast { it.gregorian <= date }

        // Mapped months are treated as 30 days long
        closestDayTime?.let {
            val calculatedDifference = it.gregorian.daysUntil(date)
            when {
                // For example, a difference of 9 gives day 10, and in the next branch a difference
                // of 35 gives day 6.
                calculatedDifference < 30 -> return it.hijri.copy(day = calculatedDifference + 1)
                date < it.hijri.nextMonthStart().nextMonthStart().calculatedGregorian() -> {
                    return it.hijri.nextMonthStart().copy(day = (calculatedDifference + 1 - 30))
                }
            }
        }

        // Fallback: takes 00:01 of the date in the default time zone and reads that instant in the
        // Islamic chronology.
        DateTime(date.year, date.month.order, date.day, 0, 1)
            .withChronology(IslamicChronology.getInstance())
            .run {
                return HijriDate(year, HijriMonth.getByOrder(monthOfYear), dayOfMonth)
            }
    }

    private fun HijriDate.calculatedGregorian(): GregorianDate {
        val dateTime = DateTime(year, month.order, day, 0, 1, IslamicChronology.getInstanceUTC())
        DateTime(dateTime, ISOChronology.getInstanceUTC())
            .run {
                return GregorianDate(year, GregorianMonth.getByOrder(monthOfYear), dayOfMonth)
            }
    }
}
