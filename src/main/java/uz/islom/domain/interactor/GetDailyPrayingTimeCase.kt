/*
 * Contract that turns one Gregorian date into that day's salah times.
 */
package uz.islom.domain.interactor

import uz.islom.domain.entity.DailySalahTime
import uz.islom.domain.entity.GregorianDate

interface GetDailyPrayingTimeCase {
    fun getDailyTime(gregorianDate: GregorianDate): DailySalahTime
}
