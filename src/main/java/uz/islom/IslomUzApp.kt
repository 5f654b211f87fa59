/*
 * Application class that starts dependency injection, Firebase and the TLS provider, then keeps
 * prayer alarms, holiday alarms, home-screen widgets and notifications in step with stored
 * settings. Setter methods save a value to the repository, broadcast it through UpdatesCenter, and
 * redraw widgets or reschedule alarms. Posting a salah or news notification also calls
 * remakeAlarms, so each alarm that fires schedules the next one. Every `by inject()` property
 * resolves only when first read, so none may be read before startKoin runs in onCreate. A
 * background coroutine refreshes the date mapping about once an hour for the life of the process.
 */
package uz.islom

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import uz.islom.data.AppDataManager
import uz.islom.data.PrayingTimesManager
import uz.islom.di.appModule
import uz.islom.di.calendarModule
import uz.islom.di.networkModule
import uz.islom.di.prayingTimeModule
import uz.islom.di.presenterModule
import uz.islom.domain.entity.toList
import uz.islom.domain.interactor.DateMappingUpdate
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.domain.interactor.GetHolidaysCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.today
import uz.islom.media.di.mediaModule
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.News
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahTime
import uz.islom.model.repo.AdjustmentRepository
import uz.islom.model.repo.AppRepository
import uz.islom.model.repo.NotificationRepository
import uz.islom.os.widget.WidgetSalahTimesOneLine
import uz.islom.os.widget.WidgetSalahTimesOneLineHijri
import uz.islom.os.widget.WidgetSalahTimesTwoLine
import uz.islom.stock.StockAlarm
import uz.islom.stock.StockNotification

open class IslomUzApp : Application(), KoinComponent  {

    /**
     * Koin resolves this on first access. Touching it before startKoin in onCreate fails.
     */
    private val repository: AppRepository by inject()
    val prayingTimesManager : PrayingTimesManager by inject()
    val appData : AppDataManager by inject()
    private val gregorianToHijri : GregorianToHijriCase by inject()
    private val getHolidaysCase : GetHolidaysCase by inject()
    private val getPrayingTimesCase : GetDailyPrayingTimeCase by inject()

    /**
     * This flow has no replay, so an emission sent while nothing collects is lost. Collectors hear
     * only the remakeAlarms calls made after they subscribe.
     */
    private val _timeUpdateState = MutableSharedFlow<Unit>()
    val timeUpdateFlow: SharedFlow<Unit> = _timeUpdateState.asSharedFlow()

    companion object {
        // Offset added to news ids so news notification ids stay above the small ids used here for
        // salah times (id+10), reminders (id+400) and holidays (409). For example, news 42 gets id
        // 1000042.
        const val NEWS_START = 1000000
        // Assigned first thing in onCreate. Reading it before that throws
        // UninitializedPropertyAccessException.
        lateinit var instance: IslomUzApp
    }



    override fun onCreate() {
        super.onCreate()
        instance = this
        // Start Koin
        startKoin {
            androidContext(this@IslomUzApp)
            androidLogger()
            modules(
                appModule, networkModule, calendarModule, prayingTimeModule, presenterModule, mediaModule
            )
        }
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().subscribeToTopic("news")
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Enable vector drawables
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Updates the security provider and prepares a TLSv1.2 context. Each listed failure is
        // only printed, so startup continues without them.
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

        // Post current method and location auto-update state
        with(UpdatesCenter) {
            postMethod(repository.method)
            postLocationAutoUpdate(repository.locationUpdateEnabled)
        }
        prayingTimesManager.onInit()
        updateWidgets()
        val dateMappingUpdate: DateMappingUpdate by inject()
        // Runs the first update 5 s after start, then waits one hour plus 5 s between runs.
        // Exceptions are swallowed so the loop keeps going. The scope is never cancelled.
        CoroutineScope(Dispatchers.Default).launch {
            delay(5_000)
            while (true) {
                try {
                    dateMappingUpdate.update()
                } catch (e: Exception){}
                delay(3600_000) //one hour
                delay(5000)
            }
        }
    }

    /**
     * MultiDex must be installed here, before onCreate loads classes from secondary dex files.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    fun setLang(lang: Lang) {
        appData.lang = lang
        updateWidgets()
    }

    fun updateWidgets() {
        WidgetSalahTimesOneLine.requestUpdate(this)
        WidgetSalahTimesOneLineHijri.requestUpdate(this)
        WidgetSalahTimesTwoLine.requestUpdate(this)
    }

    fun setAdjustment(adjustment: Int) {
        // Skips the holiday reschedule and the widget redraw when the value is unchanged.
        if (repository.dayAdjustment != adjustment) {
            repository.dayAdjustment = adjustment
            remakeHolidayAlarms()
            updateWidgets()
        }
    }

    fun setUnReadNewsCount(news: Int) {
        repository.news = news
        with(UpdatesCenter) { postNews(news) }
    }

    fun switchAutoUpdate() {
        // The flag is flipped and then read back, so listeners receive the stored value.
        repository.locationUpdateEnabled = repository.locationUpdateEnabled.not()
        with(UpdatesCenter) { postLocationAutoUpdate(repository.locationUpdateEnabled) }
    }

    fun toggleTheme() {
        appData.toggleTheme()
        updateWidgets()
    }

    /**
     * Alarms are rebuilt so they follow the praying times looked up after the change.
     */
    fun setMethod(method: Method) {
        repository.method = method
        with(UpdatesCenter) { postMethod(method) }
        remakeAlarms()
    }

    fun tokenExpired() {
        with(UpdatesCenter) { postUnauthorized() }
    }

    private val alarmWorker by lazy {
        StockAlarm(this)
    }

    val notificationWorker by lazy {
        StockNotification(this)
    }

    /**
     * Wakes timeUpdateFlow collectors, redraws widgets, then schedules the time alarm for the next
     * salah and its reminder alarm at time minus the reminder diff. Example: salah at 12:30 with a
     * 15-minute diff gives a key of 12:15. That reminder is scheduled only if 12:15 is still
     * ahead. With Reminder.NONE, any reminder alarm for that key is cancelled.
     */
    fun remakeAlarms() {
        MainScope().launch { _timeUpdateState.emit(Unit) }
        updateWidgets()
        val salah = nextSalah()
        val reminderType = notificationRepository.getReminderType(salah.salah)
        val key = salah.time - reminderType.diff
        val timeAlarm = alarmWorker.getTimeAlarm(salah)
        alarmWorker.makeAlarm(timeAlarm)
        if (reminderType == Reminder.NONE) {
            alarmWorker.cancelAlarm(alarmWorker.getReminderAlarm(SalahTime(salah.salah, key)))
        } else if (key > Calendar.getInstance().timeInMillis){
            val alarm = alarmWorker.getReminderAlarm(SalahTime(salah.salah, key))
            alarmWorker.makeAlarm(alarm)
        }
    }


    /**
     * Runs off the main thread and gives up silently if the holiday list can't be loaded. Only one
     * alarm is set: for the earliest holiday whose reminder moment (date minus diff) is still in
     * the future.
     */
    fun remakeHolidayAlarms() {
        CoroutineScope(Dispatchers.Default).launch {
            var list = emptyList<Holiday>()
            try {
                list =  getHolidaysCase.getHolidays(true)
            } catch (e: Exception) {
                return@launch
            }
            try {
                val day = list.filter { holiday ->
                    (holiday.date - holiday.reminder.diff) > Calendar.getInstance().timeInMillis
                }.minByOrNull { it.date }
                day?.let {
                    val alarm = alarmWorker.getHolidayAlarm(it)
                    alarmWorker.makeAlarm(alarm)
                }
            } catch (e: Exception) {

            }
        }

    }

    private val adjustmentsRepository by lazy {
        AdjustmentRepository()
    }

    private fun cancelOtherSalahNotifications(id: Int) {
        val salahCodes = listOf(
            Salah.LAST_ISHA.id,
            Salah.FAJR.id,
            Salah.SUNRISE.id,
            Salah.DHUHR.id,
            Salah.ASR.id,
            Salah.MAGHRIB.id,
            Salah.ISHA.id,
            Salah.NEXT_FAJR.id,
            Salah.VITR.id)
        // Used only for its side effects. It clears time notifications (code+10) and reminder
        // notifications (code+400) for every salah except the id passed. For example, passing
        // FAJR.id+10 keeps Fajr's time notification but still clears its reminder, FAJR.id+400.
        salahCodes.map { code ->
            if (id != code + 10) {
                notificationWorker.cancelNotification(code + 10)
            }
            if (id != code + 400) {
                notificationWorker.cancelNotification(code + 400)
            }
        }
    }

    fun makeSalahTimeNotification(salahTime: SalahTime) {
        val notificationType = notificationRepository.getNotificationType(salahTime.salah)
        // A type id of 1 posts nothing, but alarms are still rebuilt below.
        if (notificationType.id != 1) {
            val id = salahTime.salah.id + 10
            cancelOtherSalahNotifications(id)
            notificationWorker.notify(
                id,
                notificationWorker.getSalahTimeNotification(
                    repository.lang,
                    repository.geoPoint,
                    salahTime.time,
                    salahTime.salah,
                    notificationType
                )
            )
        }
        // Called in every case so the next salah's alarm is queued after this one.
        remakeAlarms()
    }

    fun makeNewsNotification(news: News, image: Bitmap?) {
        notificationWorker.notify(
            news.id.toInt() + NEWS_START,
            notificationWorker.getNewsNotification(
                repository.lang,
                news,
                image
            )
        )
        // News also triggers a full alarm and widget refresh.
        remakeAlarms()
    }

    fun makeSalahReminderNotification(salah: Salah) {
        val reminderType = notificationRepository.getReminderType(salah)
        // Uses the id+400 range, which cancelOtherSalahNotifications clears when the next salah
        // time is shown.
        notificationWorker.notify(
            salah.id + 400,
            notificationWorker.getSalahReminderNotification(
                repository.lang,
                repository.geoPoint,
                salah,
                reminderType
            )
        )
    }

    fun makeHolidayNotification(holiday: Holiday) {
        // A fixed id of 409 means only one holiday notification exists at a time. Cancelling first
        // replaces any earlier one.
        notificationWorker.cancelNotification(409)
        notificationWorker.notify(
            409,
            notificationWorker.getHolidayNotification(
                repository.lang,
                holiday
            )
        )
    }

    private fun nextSalah(): SalahTime {
        // Takes the first of today's times that is later than now. first throws
        // NoSuchElementException if none of today's times is still ahead.
        return getPrayingTimesCase.getDailyTime(today()).toList().first { it.time > System.currentTimeMillis() }
    }

    /**
     * Created on first use, as are alarmWorker and notificationWorker.
     */
    private val notificationRepository by lazy { NotificationRepository() }

}
