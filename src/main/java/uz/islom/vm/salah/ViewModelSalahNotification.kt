/*
 * Lists the stored notification type for five prayers, leaving out Sunrise, and toggles each one
 * between the default sound and an adhan, storing the choice and reposting the list.
 */
package uz.islom.vm.salah

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahNotification
import uz.islom.model.repo.NotificationRepository

class ViewModelSalahNotification : ViewModel() {

    private val salahList = arrayListOf(
            Salah.FAJR,
            Salah.DHUHR,
            Salah.ASR,
            Salah.MAGHRIB,
            Salah.ISHA
    )

    private val notificationRepository = NotificationRepository()

    private val mutableData = MutableLiveData<List<SalahNotification>>()
    val data: LiveData<List<SalahNotification>> = mutableData

    init {
        update()
    }

    fun update() {
        mutableData.postValue(salahList.map { salah ->
            SalahNotification(
                    salah,
                    notificationRepository.getNotificationType(salah)
            )
        })
    }

    fun setAdhanForSalah(salahNotification: SalahNotification) {
        // Only DEFAULT switches to an adhan, ADAN_FAJR for Fajr and ADAN for the others; any other
        // value, such as NONE, SILENT or an adhan, becomes DEFAULT. So a Dhuhr stored as SILENT
        // becomes DEFAULT, and toggling it again gives ADAN.
        val notification = if (salahNotification.salah == Salah.FAJR) {
            if (salahNotification.notification == Notification.DEFAULT) Notification.ADAN_FAJR else Notification.DEFAULT
        } else {
            if (salahNotification.notification == Notification.DEFAULT) Notification.ADAN else Notification.DEFAULT
        }

        notificationRepository.setNotificationType(salahNotification.salah, notification)
        // The list is rebuilt from the repository, so it shows the stored value and not the
        // passed-in object.
        update()
    }
}
