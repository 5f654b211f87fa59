/*
 * Schedules and cancels system alarms for prayer times, prayer reminders and holidays. The three
 * getters wrap a SalahTime or Holiday in a BaseAlarm subclass that carries the alarm type, trigger
 * time and PendingIntent. makeAlarm then picks the AlarmManager call by Android version and, from
 * Android 12, by whether exact alarms are allowed. The AlarmManager is looked up once and shared;
 * if it is unavailable, every call does nothing.
 */
package uz.islom.stock

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import uz.android.utils.context.hasPermission
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.SalahTime
import uz.islom.os.alarm.AlarmHoliday
import uz.islom.os.alarm.AlarmSalahReminder
import uz.islom.os.alarm.AlarmSalahTime
import uz.islom.os.alarm.BaseAlarm
import uz.islom.os.receiver.ReceiverAlarm

class StockAlarm(private val context: Context) : StockBase {
    /**
     * This is null when the system service is not an AlarmManager, and then makeAlarm,
     * setAlarmClock and cancelAlarm return without doing anything.
     */
    private val alarmManager: AlarmManager? by lazy {
        context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
    }

    fun getTimeAlarm(salahTime: SalahTime) = AlarmSalahTime(context, salahTime)

    fun getReminderAlarm(salahTime: SalahTime) = AlarmSalahReminder(context, salahTime)

    fun getHolidayAlarm(holiday: Holiday) = AlarmHoliday(context, holiday)

    @Suppress("DEPRECATION")
    fun makeAlarm(alarm: BaseAlarm) {
        val manager = alarmManager ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // If the permission check throws, the permission counts as not granted, so the inexact
            // path below is used instead of failing.
            val isPermissionGranted = try {
                context.hasPermission(Manifest.permission.SCHEDULE_EXACT_ALARM)
                    && manager.canScheduleExactAlarms()
            } catch (e: Exception) {
                false
            }
            // Holiday alarms stay inexact even when exact alarms are allowed. On Android 12 and
            // later, a BaseAlarm of any other subclass matches no branch and is not scheduled.
            when (alarm) {
                is AlarmHoliday -> {
                    manager.setAndAllowWhileIdle(alarm.type, alarm.time, alarm.pendingIntent)
                }
                is AlarmSalahReminder, is AlarmSalahTime -> {
                    // A SecurityException from the alarm-clock call is recorded in Crashlytics rather
                    // than thrown, so the alarm is silently skipped. Without the permission an
                    // inexact alarm is used instead.
                    try {
                        if (isPermissionGranted) {
                            setAlarmClock(alarm)
                        } else {
                            manager.setAndAllowWhileIdle(
                                alarm.type,
                                alarm.time,
                                alarm.pendingIntent
                            )
                        }
                    } catch (e: SecurityException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(alarm.type, alarm.time, alarm.pendingIntent)
        } else {
            manager.setExact(alarm.type, alarm.time, alarm.pendingIntent)
        }
    }

    // Schedules the alarm as an alarm clock, with a placeholder show intent
    private fun setAlarmClock(alarm: BaseAlarm) {
        val manager = alarmManager ?: return

        // With fixed request code 302 and FLAG_UPDATE_CURRENT, every call reuses the same show
        // intent instead of making a new one per alarm.
        val dummyIntent = PendingIntent.getBroadcast(
            context, 302,
            Intent(context, ReceiverAlarm::class.java).setAction("none"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        manager.setAlarmClock(
            AlarmManager.AlarmClockInfo(alarm.time, dummyIntent),
            alarm.pendingIntent
        )
    }

    /**
     * Removes only alarms whose PendingIntent matches this alarm's.
     */
    fun cancelAlarm(alarm: BaseAlarm) {
        alarmManager?.cancel(alarm.pendingIntent)
    }
}
