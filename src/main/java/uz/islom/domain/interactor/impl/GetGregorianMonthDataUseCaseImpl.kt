/*
 * Builds the calendar page data for one Gregorian month: how many days it has and on which weekday
 * its first day falls.
 */
package uz.islom.domain.interactor.impl

import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_WEEK
import java.util.GregorianCalendar
import uz.islom.domain.interactor.GetGregorianMonthDataUseCase
import uz.islom.model.CalendarPageData

internal class GetGregorianMonthDataUseCaseImpl : BaseUseCase(), GetGregorianMonthDataUseCase {
    override fun getData(year: Int, month: Int): CalendarPageData {
        // Calendar months are zero-based while month here starts at 1.
        val date = GregorianCalendar(year, month - 1, 1)
        val daysCount : Int = date.getActualMaximum(DAY_OF_MONTH)
        // Monday-based index of the first day of the month (Monday = 0)
        val startDayOfWeek = (date.get(DAY_OF_WEEK) + 5) % 7
        return CalendarPageData(year, month, daysCount, startDayOfWeek)
    }
}
