/*
 * Publishes each prayer's notification and reminder settings to observers: both settings are read
 * from the repository for a fixed list of six prayers and exposed through read-only LiveData.
 */
package uz.islom.vm.salah

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahNotificationReminder
import uz.islom.model.repo.NotificationRepository

class ViewModelSalahNotificationReminder : ViewModel() {

    /**
     * The order here sets the order of the published list.
     */
    private val salahList = arrayListOf(
        Salah.FAJR,
        Salah.SUNRISE,
        Salah.DHUHR,
        Salah.ASR,
        Salah.MAGHRIB,
        Salah.ISHA
    )

    private val notificationRepository = NotificationRepository()

    private val mutableData = MutableLiveData<List<SalahNotificationReminder>>()
    val data: LiveData<List<SalahNotificationReminder>> get() = mutableData

    init {
        update()
    }

    /**
     * Reads the repository again on every call; postValue delivers on the main thread, so quick
     * repeated calls may reach observers only as the latest list.
     */
    fun update() {
        val data = salahList.map {
            SalahNotificationReminder(
                it,
                notificationRepository.getNotificationType(it),
                notificationRepository.getReminderType(it),
            )
        }
        mutableData.postValue(data)
    }
}
