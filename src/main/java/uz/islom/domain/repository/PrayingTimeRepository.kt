package uz.islom.domain.repository

import uz.islom.domain.entity.DailySalahTime
import uz.islom.domain.entity.GregorianDate

/**
 * Prayer times looked up by Gregorian day.
 */
interface PrayingTimeRepository {
    /**
     * All prayer times of one Gregorian day.
     */
    fun getDailyTimesForDate(date: GregorianDate): DailySalahTime
}
