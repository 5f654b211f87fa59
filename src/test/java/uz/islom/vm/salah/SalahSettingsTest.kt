/*
 * Robolectric tests, run on a paused main looper, drive the salah view models with the
 * prayer-times manager placed at Samarkand. After each view-model call the main looper is idled so
 * that posted LiveData values arrive before they are read. The tests check that today's list holds
 * six times in a fixed order and that a date three months ahead changes both the title and the
 * times. They also check that the notification and reminder are stored per salah and that exactly
 * one salah-time alarm is left scheduled. Finally, a Fajr adjustment and a switch to another
 * method must both shift the times.
 */
package uz.islom.vm.salah

import android.app.AlarmManager
import android.os.Looper
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.IslomUzApp
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.Method
import uz.islom.model.entity.data.Notification
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah
import uz.islom.model.repo.NotificationRepository
import uz.islom.os.alarm.AlarmSalahTime

/** The day's prayer-time list and the settings behind it: notification, reminder, method, adjustment. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SalahSettingsTest {

    private val app get() = IslomUzApp.instance

    private fun samarkand() = app.prayingTimesManager.changeCurrentLocation(GeoPoint(39.6542, 66.9597, "Samarkand"))

    /**
     * Builds a fresh view model each call and idles the looper; the !! throws if no list was
     * posted.
     */
    private fun times() = ViewModelSalahTimeNotification().data.also { shadowOf(Looper.getMainLooper()).idle() }.value!!

    /**
     * Koin's context is global, so it is stopped after each test.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theDaysListHasSixTimesAndAnotherDayOthers() {
        samarkand()
        val model = ViewModelSalahTimeNotification()
        shadowOf(Looper.getMainLooper()).idle()
        val today = model.data.value!!
        assertEquals(listOf(Salah.FAJR, Salah.SUNRISE, Salah.DHUHR, Salah.ASR, Salah.MAGHRIB, Salah.ISHA), today.map { it.salah })
        val title = model.dateState.value

        // A date three months off gives different day lengths, so every time and the date title
        // should differ from today's.
        model.getSalatTimes(Calendar.getInstance().apply { add(Calendar.MONTH, 3) })
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(title, model.dateState.value)
        assertNotEquals(today.map { it.time }, model.data.value!!.map { it.time })
    }

    @Test
    fun aReminderAndASoundAreKeptPerSalahAndTheReminderSetsAnAlarm() {
        samarkand()
        val model = ViewModelNotification()
        model.initForSalah(Salah.SUNRISE)
        shadowOf(Looper.getMainLooper()).idle()
        // Sunrise offers no reminder choices, so the list is empty.
        assertEquals(emptyList<Reminder>(), model.reminder.value)

        model.setNotificationForSalah(Salah.FAJR, Notification.ADAN_FAJR)
        model.setReminderForSalah(Salah.FAJR, Reminder.SHORT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Notification.ADAN_FAJR.id, NotificationRepository().getNotificationType(Salah.FAJR).id)
        // single() also fails if more than one reminder is marked selected.
        assertEquals(Reminder.SHORT.id, model.reminder.value!!.single { it.isSelected }.id)
        // The change set the alarms again: the next salah's is there.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .count { shadowOf(it.operation).savedIntent.action == AlarmSalahTime.ACTION })
    }

    @Test
    fun anAdjustmentAndAnotherMethodChangeTheTimes() {
        samarkand()
        val before = times()
        ViewModelSalahAdjustment().setAdjustment(Salah.FAJR, 62)
        val adjusted = times()
        // The test expects Fajr to move by 2 × 60 000 = 120 000 ms, allowing 1 s of slack.
        assertEquals(before[0].time + 2 * 60_000, adjusted[0].time, 1000.0)
        assertEquals(before[3].time, adjusted[3].time)

        app.setMethod(Method(3, Method.DEFAULT.name, 18f, 17f, false, 17f, false))
        assertNotEquals(adjusted[0].time, times()[0].time)
    }

    /**
     * Widens Long to Double so JUnit's delta comparison applies to millisecond times.
     */
    private fun assertEquals(expected: Long, actual: Long, delta: Double) = org.junit.Assert.assertEquals(expected.toDouble(), actual.toDouble(), delta)
}
