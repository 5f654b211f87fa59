/*
 * Runs the same borrow-based subtraction as the Gregorian interval, but on Hijri dates. Today is
 * converted to Hijri through GregorianToHijriCase, and the length of a borrowed month comes from
 * GetHijriMonthDataUseCase, so Hijri months of varying length are honoured.
 */
package uz.islom.domain.interactor.impl

import org.koin.core.component.inject
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.interactor.GetHijriIntervalUseCase
import uz.islom.domain.interactor.GetHijriMonthDataUseCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.today

internal class GetHijriIntervalUseCaseImpl : BaseUseCase(), GetHijriIntervalUseCase {
    private val gregorianToHijriCase: GregorianToHijriCase by inject()
    private val getHijriMonthDataUseCase: GetHijriMonthDataUseCase by inject()

    override fun getInterval(date: HijriDate): Array<Int> {
        // Both sides of the subtraction must be in the Hijri calendar, so today's Gregorian date
        // is converted first.
        val now = gregorianToHijriCase.convert(today())
        val (a, b) = if (date < now) date to now else now to date

        var days = b.day - a.day
        var borrowMonth = 0
        if (days < 0) {
            // Borrow the days of the month preceding the later date's month
            val prev = b.month.prev()
            // If the preceding month has order 12, it belongs to the year before b's.
            val year = if (prev.order == 12) b.year - 1 else b.year
            // For example, a.day 25, b.day 3 and a 29-day borrowed month give (29 - 25) + 3 = 7.
            days = (getHijriMonthDataUseCase.getData(year = year, month = prev.order).daysCount - a.day)
                .coerceAtLeast(0) + b.day

            borrowMonth = 1
        }
        var months = b.month.order - a.month.order - borrowMonth
        var borrowYear = 0
        if (months < 0) {
            // A negative month count borrows 12 months from the year difference.
            months += 12
            borrowYear = 1
        }

        return arrayOf(b.year - a.year - borrowYear, months, days)
    }
}
