/*
 * Declares the PrayingTimeRepository implementation, inheriting BaseRepository's lazily injected
 * network clients and storage for its per-date lookup.
 */
package uz.islom.data.repository

import uz.islom.domain.entity.DailySalahTime
import uz.islom.domain.entity.GregorianDate
import uz.islom.domain.repository.PrayingTimeRepository

class PrayingTimeRepositoryImpl : BaseRepository(), PrayingTimeRepository {
    override fun getDailyTimesForDate(date: GregorianDate): DailySalahTime {
        TODO("Not yet implemented")
    }
}
