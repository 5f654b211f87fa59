package uz.islom.ext

import org.junit.Assert.assertEquals
import org.junit.Test
import uz.islom.model.entity.data.HighLatitudeMethod

class TimeCalculatorTest {

    /**
     * Tashkent (41.2995 N, 69.2401 E, UTC+5) on 2024-03-20 (Julian day 2460389.5), 18° fajr, 17° isha,
     * Shafi'i asr. The expected hours come from NOAA's solar equations, worked apart from this code.
     */
    @Test
    fun prayerTimesOfTashkentAtTheEquinox() {
        // The arguments are the Julian day, the UTC offset in hours, latitude and longitude, then
        // the settings described above; the 18.0 and 17.0 are the fajr and isha angles.
        val times = calculatePrayingTime(
            2460389.5, 5.0, 41.2995, 69.2401, 0.0, 1.0, 18.0, 17.0, false, 0.0, HighLatitudeMethod.ANGULAR
        )
        val expected = doubleArrayOf(4.883, 6.429, 12.507, 15.928, 18.584, 20.038)
        // Indexes 1 to 6 are fajr, sunrise, dhuhr, asr, maghrib and isha, in hours of the day;
        // 4.883 h is 4:53.
        val actual = doubleArrayOf(times[1], times[2], times[3], times[4], times[5], times[6])
        // 3.0 / 60 allows three minutes of difference.
        for (i in expected.indices) assertEquals("time $i", expected[i], actual[i], 3.0 / 60)
        // the night's ends: last night's isha and tomorrow's fajr are a day away from today's
        assertEquals(times[6], times[0], 3.0 / 60)
        assertEquals(times[1], times[7], 3.0 / 60)
    }

    /**
     * Sydney (33.8688 S, 151.2093 E, UTC+11) on the same day, south of the sun: asr at 16.496 h, from the
     * same equations worked apart from this code.
     */
    @Test
    fun asrSouthOfTheSun() {
        val times = calculatePrayingTime(
            2460389.5, 11.0, -33.8688, 151.2093, 0.0, 1.0, 18.0, 17.0, false, 0.0, HighLatitudeMethod.ANGULAR
        )
        // 16.496 h is about 16:30.
        assertEquals(16.496, times[4], 3.0 / 60)
    }

    @Test
    fun fixedIshaIsMinutesAfterSunset() {
        val times = calculatePrayingTime(
            2460389.5, 5.0, 41.2995, 69.2401, 0.0, 1.0, 18.0, 0.0, true, 90.0, HighLatitudeMethod.ANGULAR
        )
        // With fixed isha on, the 90.0 is minutes: isha falls exactly 1.5 h after maghrib.
        assertEquals(times[5] + 1.5, times[6], 1e-9)
    }
}
