/*
 * Checks the salah alarm chain in Samarkand. at() moves the device clock by changing the JVM's
 * default time zone, remakeAlarms schedules alarms, and the shadow AlarmManager is searched by
 * intent action. Each scheduled salah is read back by decoding the JSON "salah" extra of its
 * PendingIntent. The tests cover the reminder's offset, cancelling a reminder, the rollover to the
 * next fajr, firing an alarm to get a notification and the following salah, and rescheduling on
 * boot. The original zone is restored after each test.
 */
package uz.islom.os

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.google.gson.Gson
import java.util.TimeZone
import kotlin.math.abs
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlarmManager
import uz.islom.IslomUzApp
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.Reminder
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahTime
import uz.islom.model.repo.NotificationRepository
import uz.islom.os.alarm.AlarmSalahReminder
import uz.islom.os.alarm.AlarmSalahTime

/**
 * The salah alarms (IslomUzApp.remakeAlarms, StockAlarm, ReceiverAlarm, StockNotification) and the
 * boot receiver, in Samarkand. The device's hour is set through its time zone: the times are
 * reckoned in Samarkand's zone and laid on the device's day.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SalahAlarmsTest {

    /**
     * Captured when the test is constructed, before at() changes anything, so tearDown can put it
     * back and the zone does not leak into later tests.
     */
    private val zone = TimeZone.getDefault()
    private val app get() = IslomUzApp.instance
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        stopKoin()
    }

    /**
     * Runs before every test, so all salah times are reckoned for Samarkand.
     */
    @Before
    fun samarkand() = app.prayingTimesManager.changeCurrentLocation(GeoPoint(39.6542, 66.9597, "Samarkand"))

    /** The device's clock showing hour:minute. */
    private fun at(hour: Int, minute: Int) {
        // The offset is the wanted minute of the day minus the current UTC minute of the day. For
        // example, at 22:10 UTC (minute 1330), wanting 3:00 (minute 180) gives -1150.
        var offset = (hour * 60 + minute - (System.currentTimeMillis() / 60_000) % 1440).toInt()
        // These two steps bring the offset into the range -719..720. The example's -1150 becomes
        // 290, which the next line formats as GMT+04:50, and 22:10 UTC plus 4:50 is 03:00.
        if (offset > 720) offset -= 1440
        if (offset <= -720) offset += 1440
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", if (offset < 0) "-" else "+", abs(offset) / 60, abs(offset) % 60)))
    }

    /**
     * Gives the first scheduled alarm whose PendingIntent carries this action, or null if none
     * does.
     */
    private fun alarm(action: String) = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.action == action }

    private fun ShadowAlarmManager.ScheduledAlarm.salah() =
        Gson().fromJson(shadowOf(operation).savedIntent.getStringExtra("salah"), SalahTime::class.java)

    @Test
    fun theReminderIsSetItsMinutesBeforeTheSalah() {
        // At 03:00 the next salah is fajr, so both the time alarm and the reminder alarm are
        // expected to name FAJR.
        at(3, 0)
        NotificationRepository().setReminderType(Salah.FAJR, Reminder.SHORT)
        app.remakeAlarms()

        val time = alarm(AlarmSalahTime.ACTION)!!
        val reminder = alarm(AlarmSalahReminder.ACTION)!!
        assertEquals(Salah.FAJR, time.salah().salah)
        assertEquals(Salah.FAJR, reminder.salah().salah)
        // A SHORT reminder is expected exactly 15 minutes before the salah alarm.
        assertEquals(time.triggerAtTime - 15 * 60_000, reminder.triggerAtTime)
    }

    @Test
    fun noReminderCancelsTheOneSet() {
        at(3, 0)
        NotificationRepository().setReminderType(Salah.FAJR, Reminder.LONG)
        app.remakeAlarms()
        assertTrue(alarm(AlarmSalahReminder.ACTION) != null)

        // Setting NONE and remaking must remove the reminder alarm while the fajr time alarm
        // stays.
        NotificationRepository().setReminderType(Salah.FAJR, Reminder.NONE)
        app.remakeAlarms()
        assertNull(alarm(AlarmSalahReminder.ACTION))
        assertEquals(Salah.FAJR, alarm(AlarmSalahTime.ACTION)!!.salah().salah)
    }

    @Test
    fun afterTheDaysLastSalahComesTomorrowsFajr() {
        // At 23:30 no salah is left today, so the next alarm must be tomorrow's fajr, due within
        // 12 hours.
        at(23, 30)
        app.remakeAlarms()

        val next = alarm(AlarmSalahTime.ACTION)!!
        assertEquals(Salah.NEXT_FAJR, next.salah().salah)
        assertTrue(next.triggerAtTime - System.currentTimeMillis() in 1..12 * 3600_000L)
    }

    @Test
    fun aSalahAlarmPostsItsNotificationAndSetsTheNextSalah() {
        // This is granted before firing; the test then expects a notification to be posted.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        at(10, 0)
        app.remakeAlarms()
        val dhuhr = alarm(AlarmSalahTime.ACTION)!!
        assertEquals(Salah.DHUHR, dhuhr.salah().salah)

        // The clock is moved past dhuhr before the alarm fires, so the receiver's rescheduling
        // finds asr as the next salah.
        at(13, 30)
        alarms.fireAlarm(dhuhr)
        shadowOf(Looper.getMainLooper()).idle()

        // The posted notification's id is the salah's id plus 10. Its title holds the salah name
        // in the app's language, and its text holds the city name.
        val posted = app.getSystemService(NotificationManager::class.java).activeNotifications.single { it.id == Salah.DHUHR.id + 10 }
        assertTrue(posted.notification.extras.getString(Notification.EXTRA_TITLE)!!.contains(Salah.DHUHR.name.getText(app.appData.lang)))
        assertEquals("Samarkand", posted.notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(Salah.ASR, alarm(AlarmSalahTime.ACTION)!!.salah().salah)
    }

    @Test
    fun bootSetsTheAlarmsAgain() {
        at(10, 0)
        // a restart: the device's alarms are gone
        alarms.scheduledAlarms.forEach { app.getSystemService(AlarmManager::class.java).cancel(it.operation) }
        assertNull(alarm(AlarmSalahTime.ACTION))

        // Idling the main looper lets the boot receiver run; at 10:00 it must schedule dhuhr
        // again.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Salah.DHUHR, alarm(AlarmSalahTime.ACTION)!!.salah().salah)
    }
}
