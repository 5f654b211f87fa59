/*
 * Turns alarm broadcasts into notifications. The action string picks the branch, and the matching
 * extra holds a JSON object that Gson rebuilds. The app singleton then builds the notification
 * from that object.
 */
package uz.islom.os.receiver

import android.content.Context
import android.content.Intent

import com.google.gson.Gson

import timber.log.Timber

import uz.islom.IslomUzApp
import uz.islom.model.entity.data.Holiday
import uz.islom.model.entity.data.SalahTime

class ReceiverAlarm : ReceiverBase() {

    override fun onReceive(context: Context, intent: Intent?) {
        Timber.e("intent received with action ${intent?.action.toString()}")
        // A null intent turns the action into the string "null", which matches no branch, so
        // nothing happens; unknown actions are ignored the same way.
        when (intent?.action.toString()) {
            "uz.islom.alarm.time.salah" -> {
                val data = intent?.getStringExtra("salah")
                val salah = Gson().fromJson(data, SalahTime::class.java)
                IslomUzApp.instance.makeSalahTimeNotification(salah)
            }
            "uz.islom.alarm.reminder.salah" -> {
                val data = intent?.getStringExtra("salah")
                val salah = Gson().fromJson(data, SalahTime::class.java)
                // A reminder passes on only the salah field, not the whole time entry.
                IslomUzApp.instance.makeSalahReminderNotification(salah.salah)
            }
            "uz.islom.alarm.holiday" -> {
                val data = intent?.getStringExtra("holiday")
                val holiday = Gson().fromJson(data, Holiday::class.java)
                IslomUzApp.instance.makeHolidayNotification(holiday)
            }
        }
    }
}
