/*
 * Builds a whole month of prayer times for the view. onCreate first sends the calculation method,
 * the Asr setting and the city from the repository, then loads the month. setDate replaces the
 * selected date and loads again, so each month change produces one fresh list.
 */
package uz.islom.ui.taqweem

import java.util.Calendar

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import uz.islom.domain.entity.DailySalahTime
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.ext.copy
import uz.islom.ext.dayOfMonth
import uz.islom.ext.toGregorianDate
import uz.islom.model.repo.AppRepository
import uz.islom.ui.base.BasePresenter

class MonthlyTaqweemPresenter : BasePresenter<MonthlyTaqweemView>(), KoinComponent {

    private val appRepository: AppRepository by inject()
    private val getTimesCase: GetDailyPrayingTimeCase by inject()

    /**
     * The month to show. setDate replaces it with the caller's own Calendar instance, and getDate
     * returns that same object.
     */
    private var selectedDate = Calendar.getInstance()

    fun onCreate() {
        appRepository.method.also { view?.setMethod(it.name, appRepository.asrCalculation) }
        appRepository.geoPoint.also { view?.setLocationName(it.city) }
        loadData()
    }

    // Collects the prayer times for every day of the selected month
    private fun loadData() {
        // Works on a copy so that moving day by day never changes selectedDate.
        val d = selectedDate.copy()
        d.dayOfMonth = 1
        val month = d.get(Calendar.MONTH)
        val data = mutableListOf<DailySalahTime>()
        // Stops when the day step moves the copy into the next month, so a 31-day month gives 31
        // entries.
        while (d.get(Calendar.MONTH) == month) {
            val gDate = d.toGregorianDate()
            data.add(getTimesCase.getDailyTime(gDate))
            d.dayOfMonth += 1
        }
        view?.setTimes(data)
    }

    fun getDate() = selectedDate

    /**
     * Keeps the caller's reference without copying it, so later changes the caller makes to this
     * Calendar also change the presenter's date.
     */
    fun setDate(date: Calendar) {
        selectedDate = date
        loadData()
    }
}
