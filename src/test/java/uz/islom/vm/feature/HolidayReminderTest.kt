package uz.islom.vm.feature

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.StandInServerTest
import uz.islom.domain.interactor.GetHolidaysCase
import uz.islom.model.entity.data.HolidayReminder
import uz.islom.os.receiver.ReceiverAlarm
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.intro.FragmentIntro
import java.time.LocalDate
import java.time.chrono.HijrahChronology
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit

/**
 * The stand-in's holidays with their next date and days left; a 1-day reminder sets the holiday
 * alarm a day before, and firing it posts that holiday's notification.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HolidayReminderTest : StandInServerTest() {

    /** Days to the next Gregorian day (today included) on that Hijri month and day, by the JDK's Umm al-Qura calendar. */
    private fun daysLeft(month: Int, day: Int): Int {
        val today = LocalDate.now()
        var date = today
        // Loops until a match, so the month and day must be ones the Hijri calendar yields.
        while (HijrahDate.from(date).let { it.get(ChronoField.MONTH_OF_YEAR) != month || it.get(ChronoField.DAY_OF_MONTH) != day }) {
            date = date.plusDays(1)
        }
        // 0 when today is already that Hijri day.
        return ChronoUnit.DAYS.between(today, date).toInt()
    }

    @Test
    fun holidaysWithDaysLeftAndTheirOneDayReminder() {
        // The device registers with the server as the app starts.
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        val holidays = runBlocking { GlobalContext.get().get<GetHolidaysCase>().getHolidays() }
        // The server holds ten holidays.
        assertEquals(10, holidays.size)
        holidays.forEach {
            // The holiday's English name labels a failing comparison.
            assertEquals(it.name.en, daysLeft(it.hijri.month.number, it.hijri.day), it.dayLeft)
        }
        // The list comes ordered by days left, nearest first.
        assertEquals(holidays.map { it.dayLeft }.sorted(), holidays.map { it.dayLeft })

        // A 1-day reminder on the nearest holiday at least two days away, so its eve is ahead. The
        // others have it too, so one due tomorrow (its eve past) takes no alarm on its day.
        val holiday = holidays.first { it.dayLeft >= 2 }
        val viewModel = ViewModelHoliday()
        holidays.forEach { viewModel.holidayRepository.setReminderType(it, HolidayReminder.SHORT) }
        viewModel.markHoliday(holiday, HolidayReminder.SHORT)
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        // The alarm is found by its trigger time, the holiday's date less SHORT's diff, so it is
        // this holiday's and no other's.
        val alarm = waitFor { alarms.scheduledAlarms.firstOrNull { it.triggerAtTime == holiday.date - HolidayReminder.SHORT.diff } }
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals("uz.islom.alarm.holiday", intent.action)

        // The alarm fires: that holiday's notification.
        val context = RuntimeEnvironment.getApplication()
        // Posting a notification needs this permission on Android 13 and later.
        shadowOf(context).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The receiver gets the alarm's own intent, as the system would deliver it.
        ReceiverAlarm().onReceive(context, intent)
        val notification = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(409)
        // The title is in the language the app is set to.
        assertEquals(holiday.name.getText(GlobalContext.get().get<uz.islom.model.repo.AppRepository>().lang),
            notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString())
    }
}
