package uz.islom.domain.interactor.impl

import java.util.Calendar

/**
 * Turns fractional hours into today's Calendar, e.g. 5.755 gives 05:45:18 with milliseconds
 * zeroed.
 */
internal fun Double.double2Calendar(): Calendar {
    val hours = this.toInt()
    val minutes = ((this - hours) * 60).toInt()
    // The modulo keeps seconds below 60 when rounding error pushes the product up.
    val seconds = (((this - hours) - minutes / 60.0) * 3600).toInt() % 60
    return Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hours)
        set(Calendar.MINUTE, minutes)
        set(Calendar.SECOND, seconds)
        set(Calendar.MILLISECOND, 0)
    }
}
