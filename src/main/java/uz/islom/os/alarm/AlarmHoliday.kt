/*
 * Builds the alarm for a holiday reminder. It is a broadcast to ReceiverAlarm that carries the
 * holiday as Gson JSON and falls due the reminder offset before the holiday date.
 */
package uz.islom.os.alarm

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import uz.islom.model.entity.data.Holiday
import uz.islom.os.receiver.ReceiverAlarm

class AlarmHoliday(context: Context, holiday: Holiday) : BaseAlarm(

        ACTION, 0,

        holiday.date - holiday.reminder.diff,

        PendingIntent.getBroadcast(
                context, 303,

                Intent(context, ReceiverAlarm::class.java)
                        .setAction(ACTION)
                        .putExtra("holiday", Gson().toJson(holiday, Holiday::class.java)),

                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
) {
    companion object {

        const val ACTION = "uz.islom.alarm.holiday"

    }
}
