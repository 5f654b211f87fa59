package uz.islom.vm.salah

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import uz.islom.IslomUzApp
import uz.islom.UpdatesCenter
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahNotificationReminder
import uz.islom.model.repo.NotificationRepository

/**
 * Builds the notification and reminder options for a single salah and tracks which sound is
 * previewing.
 */
class ViewModelNotification : ViewModel() {

    private val notificationRepository = NotificationRepository()

    private val mutableData = MutableLiveData<List<SalahNotificationReminder>>()
    val data: LiveData<List<SalahNotificationReminder>> = mutableData

    private val notificationData = MutableLiveData<List<Notification>>()
    val notification: LiveData<List<Notification>> = notificationData

    private val reminderData = MutableLiveData<List<Reminder>>()
    val reminder: LiveData<List<Reminder>> = reminderData

    private var playingNotification: Notification? = null

    fun initForSalah(salah: Salah) {
        // FAJR and the other prayers get their own adhan options, while SUNRISE offers only NONE,
        // SILENT and DEFAULT.
        val notificationTypes: ArrayList<Notification> =
            when (salah) {
                Salah.FAJR -> {
                    arrayListOf(
                            Notification.NONE,
                            Notification.SILENT,
                            Notification.DEFAULT,
                            Notification.ADAN_FAJR,
                            Notification.MINSHARY_FAJR
                    )
                }
                Salah.SUNRISE -> {
                    arrayListOf(Notification.NONE, Notification.SILENT, Notification.DEFAULT)
                }
                else -> {
                    arrayListOf(
                            Notification.NONE,
                            Notification.SILENT,
                            Notification.DEFAULT,
                            Notification.ADAN,
                            Notification.MINSHARY,
                            Notification.HAMZA_AL_MAJILA
                    )
                }
            }
        notificationData.postValue(
                notificationTypes.map {
                    // The stored type and the playing sound are both matched by id, not by
                    // equality, so copies of an option still match.
                    it.copy(
                            isSelected = it.id == notificationRepository.getNotificationType(salah).id,
                            isPlaying = playingNotification?.id == it.id
                    )
                }
        )

        // SUNRISE has no reminders, so an empty list is posted and the reminder list shows
        // nothing.
        val types: ArrayList<Reminder> =
            if (salah != Salah.SUNRISE) {
                arrayListOf(
                        Reminder.NONE,
                        Reminder.SHORT,
                        Reminder.MIDDLE,
                        Reminder.LONG
                )
            } else {
                arrayListOf()
            }

        reminderData.postValue(
                types.map {
                    it.copy(
                            isSelected = it.id == notificationRepository.getReminderType(salah).id
                    )
                }
        )
    }

    fun setNotificationForSalah(salah: Salah, notification: Notification) {
        notificationRepository.setNotificationType(salah, notification)
        // Rebuilds both lists so the new selection shows right away, then tells listeners the
        // salah changed.
        initForSalah(salah)
        UpdatesCenter.postSalahChanged(this)
    }

    fun setReminderForSalah(salah: Salah, reminder: Reminder) {
        notificationRepository.setReminderType(salah, reminder)
        initForSalah(salah)
        UpdatesCenter.postSalahChanged(this)
        // Reminder changes affect when alarms are scheduled, so the alarms are rebuilt;
        // notification-type changes do not rebuild them.
        IslomUzApp.instance.remakeAlarms()
    }

    fun setNotificationPlaying(salahType: Salah, notificationType: Notification) {
        // Only one preview can play at a time; setting a new sound replaces the old one, and the
        // lists are rebuilt to update isPlaying.
        playingNotification = notificationType
        initForSalah(salahType)
    }

    fun isPlaying(notificationType: Notification): Boolean {
        return playingNotification?.id == notificationType.id
    }

    fun pauseNotificationPlaying(salahType: Salah) {
        playingNotification = null
        initForSalah(salahType)
    }

    override fun onCleared() {
        super.onCleared()
        playingNotification = null
    }
}
