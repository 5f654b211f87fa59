/*
 * Finds the length and starting weekday of a Hijri month without a table. It converts the first
 * day of that month and the first day of the next month to Gregorian, then counts the days between
 * them.
 */
package uz.islom.domain.interactor.impl

import java.util.Calendar.DAY_OF_WEEK
import org.koin.core.component.inject
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.GetHijriMonthDataUseCase
import uz.islom.domain.interactor.HijriToGregorianCase
import uz.islom.ext.daysUntil
import uz.islom.ext.toCalendar
import uz.islom.model.CalendarPageData

internal class GetHijriMonthDataUseCaseImpl : BaseUseCase(), GetHijriMonthDataUseCase {
    private val hijriToGregorianCase: HijriToGregorianCase by inject()

    override fun getData(year: Int, month: Int): CalendarPageData {
        val start = HijriDate(year, HijriMonth.getByOrder(month), 1)
        // Month 12 rolls over to month 1 of the following year.
        val (nextMonth, nextYear) = if (month == 12) 1 to year + 1 else month + 1 to year
        val end = HijriDate(nextYear, HijriMonth.getByOrder(nextMonth), 1)

        val startGregorian = hijriToGregorianCase.convert(start)
        val endGregorian = hijriToGregorianCase.convert(end)

        // The gap between the two first days is the month's length, for example 29 or 30.
        val daysCount = startGregorian.daysUntil(endGregorian)
        // Monday-based index of the first day of the month (Monday = 0)
        val startDayOfWeek = (startGregorian.toCalendar().get(DAY_OF_WEEK) + 5) % 7
        return CalendarPageData(year, month, daysCount, startDayOfWeek)
    }
}
