/*
 * Checks the calculateQibla infix, applied to a latitude and longitude, against great-circle
 * bearings to the Kaaba for three cities, each within 0.2 degrees.
 */
package uz.islom.ext

import org.junit.Assert.assertEquals
import org.junit.Test

class QiblaTest {

    @Test
    fun bearingToTheKaabaByTheGreatCircle() {
        assertEquals(240.3f, 41.3111f calculateQibla 69.2797f, 0.2f) // Tashkent
        assertEquals(119.0f, 51.5074f calculateQibla -0.1278f, 0.2f) // London
        assertEquals(58.5f, 40.7128f calculateQibla -74.0060f, 0.2f) // New York
    }
}
