/*
 * Use case contract that builds calendar page data for a Hijri year and month.
 */
package uz.islom.domain.interactor

import uz.islom.model.CalendarPageData

interface GetHijriMonthDataUseCase : UseCase {
    fun getData(year: Int, month: Int): CalendarPageData
}
