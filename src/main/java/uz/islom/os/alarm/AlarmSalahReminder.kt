/*
 * Builds the salah reminder alarm, a broadcast to ReceiverAlarm that carries the SalahTime as Gson
 * JSON and falls due exactly at its time.
 */
package uz.islom.os.alarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import uz.islom.model.entity.data.SalahTime
import uz.islom.os.receiver.ReceiverAlarm

class AlarmSalahReminder(val context: Context, salahTime: SalahTime) : BaseAlarm(

        ACTION, 0,

        salahTime.time,

        PendingIntent.getBroadcast(
                context, 302,

                Intent(context, ReceiverAlarm::class.java)
                        .setAction(ACTION)
                        .putExtra("salah", Gson().toJson(salahTime, SalahTime::class.java)),

                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
) {
    companion object {

        const val ACTION = "uz.islom.alarm.reminder.salah"

    }
}
