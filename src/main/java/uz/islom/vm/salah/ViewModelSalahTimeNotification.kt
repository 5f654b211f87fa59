/*
 * Prepares one day's prayer times, each paired with its notification setting, for display.
 * getSalatTimes turns a Calendar into a Gregorian date and derives a date state from it with the
 * Gregorian-to-Hijri use case. It then fetches that day's times, keeps six prayers and attaches
 * each one's notification type from the repository. The date state and the list go out through
 * separate LiveData, so observers may receive them at different moments.
 */
package uz.islom.vm.salah

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import uz.islom.domain.entity.toList
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.getDateStateTemp
import uz.islom.ext.toGregorianDate
import uz.islom.model.entity.data.DateState
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahNotificationTime
import uz.islom.model.repo.NotificationRepository
import uz.islom.vm.ViewModelBase

class ViewModelSalahTimeNotification : ViewModelBase(), KoinComponent {

    /**
     * Koin's inject resolves lazily, on first access, which here happens inside the init call.
     */
    private val gregorianToHijriCase by inject<GregorianToHijriCase>()
    private val notificationRepository = NotificationRepository()
    private val getDailyPrayingTimeCase by inject<GetDailyPrayingTimeCase>()

    private val salahData = MutableLiveData<List<SalahNotificationTime>>()
    val data: LiveData<List<SalahNotificationTime>> get() = salahData

    private val mutableDateState = MutableLiveData<DateState>()
    val dateState: LiveData<DateState> get() = mutableDateState

    init {
        // Loads today's times at construction; calling again with another Calendar replaces both
        // published values.
        getSalatTimes(Calendar.getInstance())
    }

    fun getSalatTimes(date: Calendar) {
        val gregorianDate = date.toGregorianDate()
        val dateState = gregorianDate.getDateStateTemp(gregorianToHijriCase)
        mutableDateState.postValue(dateState)
        val data = getDailyPrayingTimeCase.getDailyTime(gregorianDate)
            .toList()
            .filter {
                // Drops entries whose salah is not one of these six, and keeps the order produced
                // by toList.
                it.salah in listOf(
                    Salah.FAJR,
                    Salah.SUNRISE,
                    Salah.DHUHR,
                    Salah.ASR,
                    Salah.MAGHRIB,
                    Salah.ISHA,
                )
            }
            .map {
                SalahNotificationTime(
                    it.salah,
                    notificationRepository.getNotificationType(it.salah),
                    it.time
                )
            }
        salahData.postValue(data)
    }
}
