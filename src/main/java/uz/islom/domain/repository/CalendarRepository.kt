package uz.islom.domain.repository

import uz.islom.domain.entity.DayTime

/**
 * The Gregorian-Hijri date mapping, read on the device and refreshed from the server.
 */
interface CalendarRepository {
    /**
     * The Gregorian-Hijri date mapping held on the device.
     */
    fun getDateMappingLocal(): List<DayTime>

    /**
     * Fetches the date mapping from the server and stores it on the device.
     */
    suspend fun updateDateMappingRemote()
}
