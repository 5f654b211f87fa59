/*
 * Use case contract that builds calendar page data for a Gregorian year and month.
 */
package uz.islom.domain.interactor

import uz.islom.model.CalendarPageData

interface GetGregorianMonthDataUseCase : UseCase {
    fun getData(year: Int, month: Int): CalendarPageData
}
