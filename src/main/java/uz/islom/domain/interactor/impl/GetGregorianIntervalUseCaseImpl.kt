/*
 * Works out how far today lies from a given Gregorian date as years, months and days, whichever of
 * the two comes first. It subtracts field by field with borrowing, and takes the borrowed month's
 * length from GetGregorianMonthDataUseCase.
 */
package uz.islom.domain.interactor.impl

import org.koin.core.component.inject
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.interactor.GetGregorianIntervalUseCase
import uz.islom.domain.interactor.GetGregorianMonthDataUseCase
import uz.islom.ext.today

internal class GetGregorianIntervalUseCaseImpl : BaseUseCase(), GetGregorianIntervalUseCase {
    private val getGregorianMonthDataUseCase: GetGregorianMonthDataUseCase by inject()

    override fun getInterval(date: GregorianDate): Array<Int> {
        val now = today()
        // Order the pair so a is the earlier date; the subtraction below assumes b is not before
        // a.
        val (a, b) = if (date < now) date to now else now to date

        var days = b.day - a.day
        var borrowMonth = 0
        if (days < 0) {
            // Borrow the days of the month preceding the later date's month
            val prev = b.month.prev()
            val year = if (prev.order == 12) b.year - 1 else b.year
            // For example, a.day 20, b.day 5 and a borrowed month of 30 days give (30 - 20) + 5 =
            // 15. If a.day is past the end of that month, that part is clamped to 0.
            days = (getGregorianMonthDataUseCase.getData(year = year, month = prev.order).daysCount - a.day)
                .coerceAtLeast(0) + b.day

            borrowMonth = 1
        }
        // Borrowing a day span uses up one month, so it is taken off here.
        var months = b.month.order - a.month.order - borrowMonth
        var borrowYear = 0
        if (months < 0) {
            months += 12
            borrowYear = 1
        }

        // The result is {years, months, days}.
        return arrayOf(b.year - a.year - borrowYear, months, days)
    }
}
