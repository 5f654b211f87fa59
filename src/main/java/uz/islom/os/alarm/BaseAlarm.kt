/*
 * Bundles an alarm's action, type, trigger time and the PendingIntent to fire.
 */
package uz.islom.os.alarm

import android.app.PendingIntent

abstract class BaseAlarm(
        val action: String,
        val type: Int,
        val time: Long,
        val pendingIntent: PendingIntent
)
