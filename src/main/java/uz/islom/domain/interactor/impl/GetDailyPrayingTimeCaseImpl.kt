/*
 * Computes one day's salah times. The date is converted to Hijri, and the settings come from
 * AppRepository. calculatePrayingTime returns fractional hours, and each one is shifted by its
 * AdjustmentRepository value. double2Calendar then turns it into epoch milliseconds, with last
 * isha moved one day back and next fajr one day forward.
 */
package uz.islom.domain.interactor.impl

import java.util.Calendar
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.offsetAt
import kotlinx.datetime.toInstant
import org.koin.core.component.inject
import uz.islom.domain.entity.DailySalahTime
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.entity.HijriMonth
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.calculatePrayingTime
import uz.islom.ext.toJulian
import uz.islom.model.entity.data.HighLatitudeMethod
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahTime
import uz.islom.model.repo.AdjustmentRepository
import uz.islom.model.repo.AppRepository

class GetDailyPrayingTimeCaseImpl : BaseUseCase(), GetDailyPrayingTimeCase {
    private val appRepository: AppRepository by inject()
    private val adjustmentRepository: AdjustmentRepository by inject()
    private val gregorianToHijri: GregorianToHijriCase by inject()

    override fun getDailyTime(gregorianDate: GregorianDate): DailySalahTime {
        val date = gregorianToHijri.convert(gregorianDate)

        val timeZone = appRepository.timeZone
        
        // Gives the zone offset in hours, sampled at 06:00 local time on that date. For example,
        // 18000 seconds in a UTC+5 zone gives 5.0.
        val offset = timeZone.offsetAt(
            LocalDateTime(
                gregorianDate.year, gregorianDate.month.order, gregorianDate.day, 6, 0, 0, 0
            ).toInstant(timeZone)
        ).totalSeconds.toDouble() / 3600

        val point = appRepository.geoPoint
        val method = appRepository.method
        val shadow = appRepository.asrCalculation.asrShadow

        val f = method.fajr
        val i = method.isha
        val ishaInMinutes = method.ishaInMinutes
        // The Hijri month picks the last angle argument: ishaRamadan during RAMADAN, and otherwise
        // isha a second time.
        val ir = if (date.month == HijriMonth.RAMADAN) {
            method.ishaRamadan
        } else {
            method.isha
        }

        val j = toJulian(gregorianDate)
        val times = calculatePrayingTime(
            j, offset, point.lat, point.lng, 0.0, shadow.toDouble(), f.toDouble(), i.toDouble(), ishaInMinutes, ir.toDouble(), HighLatitudeMethod.ANGULAR
        )

        val adjust = adjustmentRepository.getAdjustments()
        // Adjustments are divided by 60, so they act as minutes added to fractional hours. The
        // isha shift is shared by last isha and isha.
        val isha_off = (adjust.isha / 60.0)
        // Fajr is moved 5 minutes earlier before the user adjustment. For example, 5.0 with fajr 0
        // gives about 4.9167, which is roughly 04:55.
        val f_off = -(5.0 / 60.0) + adjust.fajr / 60.0

        // Index 0 is placed on the given date and then moved back one day to form the previous
        // evening's isha.
        val lastIsha = (times[0] + isha_off).double2Calendar(gregorianDate).apply { add(Calendar.DATE, -1) }
        val lastIshaTime = SalahTime(Salah.LAST_ISHA, lastIsha.timeInMillis)

        val fajr = SalahTime(Salah.FAJR, (times[1] + f_off).double2Calendar(gregorianDate).timeInMillis)
        val sunrise = SalahTime(Salah.SUNRISE, (times[2] + adjust.sunrise / 60.0).double2Calendar(gregorianDate).timeInMillis)
        val dhuhr = SalahTime(Salah.DHUHR, (times[3] + adjust.dhuhr / 60.0).double2Calendar(gregorianDate).timeInMillis)
        val asr = SalahTime(Salah.ASR, (times[4] + adjust.asr / 60.0).double2Calendar(gregorianDate).timeInMillis)
        // Maghrib lands 5 minutes after times[5], plus the sunset adjustment.
        val maghrib = SalahTime(
            Salah.MAGHRIB, (times[5] + (5.0 / 60.0) + adjust.sunset / 60.0).double2Calendar(gregorianDate).timeInMillis
        )
        val isha = SalahTime(Salah.ISHA, (times[6] + isha_off).double2Calendar(gregorianDate).timeInMillis)
        // Index 7 uses the same fajr shift and is moved forward one day to give the following
        // morning's fajr.
        val fajr2 = (times[7] + f_off).double2Calendar(gregorianDate).apply { add(Calendar.DATE, 1) }
        val nextFajr = SalahTime(Salah.NEXT_FAJR, fajr2.timeInMillis)

        return DailySalahTime(
            date, gregorianDate, lastIshaTime, fajr, sunrise, dhuhr, asr, maghrib, isha, nextFajr
        )
    }
}
