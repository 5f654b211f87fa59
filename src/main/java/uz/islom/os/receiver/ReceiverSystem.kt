/*
 * Rebuilds the app's salah alarms and then its holiday alarms on boot, on date, time or timezone
 * changes, and on each minute tick.
 */
package uz.islom.os.receiver

import android.content.Context
import android.content.Intent

import timber.log.Timber

import uz.islom.IslomUzApp

class ReceiverSystem : ReceiverBase() {
    override fun onReceive(context: Context, intent: Intent?) {
        Timber.e("intent received with action ${intent?.action.toString()}")

        // A null intent becomes "null" and falls through without rebuilding.
        when (intent?.action.toString()) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIME_TICK -> {
                IslomUzApp.instance.remakeAlarms()

                IslomUzApp.instance.remakeHolidayAlarms()
            }
        }
    }
}
