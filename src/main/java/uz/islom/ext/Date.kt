package uz.islom.ext

import java.util.Calendar
import kotlin.math.floor
import kotlin.math.roundToInt
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.GregorianMonth
import uz.islom.domain.entity.HijriDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.model.entity.data.AMonth
import uz.islom.model.entity.data.AWeek
import uz.islom.model.entity.data.Aday
import uz.islom.model.entity.data.DateState

/**
 * Today's date in the device's time zone.
 */
fun today(): GregorianDate = Calendar.getInstance().toGregorianDate()

/**
 * Midnight at the start of tomorrow, in the device's time zone.
 */
fun tomorrowCalendar(): Calendar = Calendar.getInstance().apply {
    // add rolls over month and year ends: 31 December becomes 1 January.
    add(Calendar.DATE, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Midnight at the start of the date, in the device's time zone.
 */
fun GregorianDate.toCalendar(): Calendar {
    // date names the receiver, because inside apply this is the Calendar.
    val date = this
    return Calendar.getInstance().apply {
        // clear drops the current time of day, which leaves midnight. Calendar months count from
        // 0, hence order - 1.
        clear()
        set(date.year, date.month.order - 1, date.day)
    }
}

/**
 * Calendar months count from 0 and GregorianMonth orders from 1, hence + 1.
 */
fun Calendar.toGregorianDate() = GregorianDate(year, GregorianMonth.getByOrder(month + 1), dayOfMonth)

/**
 * Days from this date to the other one, negative when the other one is earlier: 2024-03-10 to
 * 2024-03-11 is 1.
 */
fun GregorianDate.daysUntil(other: GregorianDate): Int = (toJulian(other) - toJulian(this)).roundToInt()

/**
 * Goes through Calendar so month ends roll over: 2024-02-28 plus 2 days is 2024-03-01.
 */
fun GregorianDate.copyWithDateOffset(days: Int): GregorianDate =
    toCalendar().apply { add(Calendar.DATE, days) }.toGregorianDate()

/**
 * The week day and both calendars' dates of this day, the Hijri one from the given case.
 */
fun GregorianDate.getDateStateTemp(case: GregorianToHijriCase): DateState {
    // DAY_OF_WEEK counts from Sunday as 1.
    val calendar = toCalendar()
    val hijri = case.convert(this)
    return DateState(
        AWeek.getById(calendar.get(Calendar.DAY_OF_WEEK)),
        Aday(hijri.year, AMonth.getHijriByOrder(hijri.month.order), hijri.day),
        Aday(year, AMonth.getGrigorianByOrder(month.order), day),
        calendar.timeInMillis
    )
}

/**
 * Both year and month must match; the day is ignored.
 */
fun HijriDate.isSameMonth(other: HijriDate) = year == other.year && month == other.month

/**
 * True when this date lies in the month that follows the other date's month.
 */
fun HijriDate.isNextMonthFor(other: HijriDate) = isSameMonth(other.nextMonthStart())

/**
 * Day 1 of the following month; after Zu al-Hijjah comes Muharram of the next year.
 */
fun HijriDate.nextMonthStart() =
    if (month == HijriMonth.ZU_AL_HIJJAH) HijriDate(year + 1, HijriMonth.MUHARRAM, 1)
    else HijriDate(year, month.next(), 1)

/**
 * Julian day at 0h UT of the date (Meeus), e.g. 2024-03-20 gives 2460389.5.
 */
fun toJulian(date: GregorianDate): Double {
    // January and February count as months 13 and 14 of the year before.
    var y = date.year
    var m = date.month.order
    if (m <= 2) {
        y -= 1
        m += 12
    }
    // b is applied to every date, so dates before 1582 are also counted in the Gregorian calendar.
    val a = floor(y / 100.0)
    val b = 2 - a + floor(a / 4)
    return floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + date.day + b - 1524.5
}

/**
 * clone gives a separate Calendar, so changing the copy leaves this one as it is.
 */
fun Calendar.copy() = clone() as Calendar

var Calendar.year: Int
    get() = get(Calendar.YEAR)
    set(value) = set(Calendar.YEAR, value)

/**
 * Zero-based, as Calendar.MONTH: January is 0.
 */
var Calendar.month: Int
    get() = get(Calendar.MONTH)
    set(value) = set(Calendar.MONTH, value)

var Calendar.dayOfMonth: Int
    get() = get(Calendar.DAY_OF_MONTH)
    set(value) = set(Calendar.DAY_OF_MONTH, value)

/**
 * Midnight at the start of the first day of the month.
 */
fun Calendar.setToStartOfMonth() {
    set(Calendar.DAY_OF_MONTH, 1)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
