/*
 * Converts a Hijri date to Gregorian. It first tries the latest stored mapping whose Hijri date is
 * on or before the input. Only a target in the anchor's month or the next one uses the mapping;
 * otherwise the date goes through Joda-Time's IslamicChronology in UTC.
 */
package uz.islom.domain.interactor.impl

import org.joda.time.DateTime
import org.joda.time.chrono.ISOChronology
import org.joda.time.chrono.IslamicChronology
import org.koin.core.component.inject
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.interactor.HijriToGregorianCase
import uz.islom.domain.repository.CalendarRepository
import uz.islom.ext.copyWithDateOffset
import uz.islom.ext.isNextMonthFor
import uz.islom.ext.isSameMonth

class HijriToGregorianCaseImpl : BaseUseCase(), HijriToGregorianCase {

    private val calendarRepository by inject<CalendarRepository>()

    override fun convert(date: HijriDate): GregorianDate {

        val closestDayTime = calendarRepository.getDateMappingLocal().sorted().findLast { it.hijri <= date }

        // Mapped months are treated as 30 days long
        closestDayTime?.let {
            val currentMonth = it.hijri
            when {
                // Same month: the anchor's Gregorian date shifts by the day difference, so anchor
                // day 1 and target day 15 shift by 14. Next month: the anchor month counts as 30
                // days from day 1, so target day 1 shifts by 30.
                currentMonth.isSameMonth(date) -> return it.gregorian.copyWithDateOffset(date.day - it.hijri.day)
                date.isNextMonthFor(currentMonth) -> return it.gregorian.copyWithDateOffset(date.day + 30 - 1)
            }
        }
        return date.calculatedGregorian()
    }


    private fun HijriDate.calculatedGregorian(): GregorianDate {
        // Builds the Hijri date at 00:01 UTC and reads the same instant in the ISO chronology to
        // get the Gregorian fields.
        val dateTime = DateTime(year, month.order, day, 0, 1, IslamicChronology.getInstanceUTC())
        DateTime(dateTime, ISOChronology.getInstanceUTC())
            .run {
                return GregorianDate(year, GregorianMonth.getByOrder(monthOfYear), dayOfMonth)
            }
    }
}
