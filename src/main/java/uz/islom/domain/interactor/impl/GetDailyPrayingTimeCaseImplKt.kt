package uz.islom.domain.interactor.impl

import java.util.Calendar
import uz.islom.domain.entity.GregorianDate
import uz.islom.ext.toCalendar

/**
 * Turns fractional hours into a Calendar on the given date, e.g. 5.755 gives 05:45:18 with
 * milliseconds zeroed.
 */
internal fun Double.double2Calendar(date: GregorianDate): Calendar {
    val hours = this.toInt()
    val minutes = ((this - hours) * 60).toInt()
    // The modulo keeps seconds below 60 when rounding error pushes the product up.
    val seconds = (((this - hours) - minutes / 60.0) * 3600).toInt() % 60
    return date.toCalendar().apply {
        set(Calendar.HOUR_OF_DAY, hours)
        set(Calendar.MINUTE, minutes)
        set(Calendar.SECOND, seconds)
        set(Calendar.MILLISECOND, 0)
    }
}
