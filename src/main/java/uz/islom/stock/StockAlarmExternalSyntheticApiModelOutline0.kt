/*
 * Two static helpers: one builds a NotificationChannel from an id, a name and an importance; the
 * other does nothing.
 */
package uz.islom.stock

import android.app.NotificationChannel

object StockAlarmExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun m(id: String, name: CharSequence, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun m() {
    }
}
