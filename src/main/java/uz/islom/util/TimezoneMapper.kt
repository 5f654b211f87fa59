package uz.islom.util

import us.dustinj.timezonemap.TimeZoneMap

/**
 * Maps a point to the id of the time zone it lies in, through the timezonemap library's boundary
 * data. Each lookup loads only a small square around the point (well under a second, little
 * memory) rather than keeping the whole world's shapes.
 */
object TimezoneMapper {

    /**
     * In degrees. 0.001° of latitude is about 110 m, so the loaded square is about 220 m across.
     */
    private const val HALF_SIDE = 0.001

    /**
     * Gives "unknown" for a point in no zone; readers of the stored id then use the device's zone.
     */
    fun latLngToTimezoneString(lat: Double, lng: Double): String =
        TimeZoneMap.forRegion(lat - HALF_SIDE, lng - HALF_SIDE, lat + HALF_SIDE, lng + HALF_SIDE)
            .getOverlappingTimeZone(lat, lng)?.zoneId ?: "unknown"
}
