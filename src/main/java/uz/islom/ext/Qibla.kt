package uz.islom.ext

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import java.lang.Math.toDegrees
import java.lang.Math.toRadians
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * The Kaaba's latitude and longitude, in degrees.
 */
private const val KAABA_LAT = 21.4225
private const val KAABA_LNG = 39.8262

/**
 * Direction from this latitude and the given longitude to the Kaaba, in degrees clockwise from
 * north, 0 until 360: about 240 from Tashkent.
 */
infix fun Float.calculateQibla(lng: Float): Float {
    val lat = toRadians(this.toDouble())
    // How far east of the given longitude the Kaaba lies.
    val dLng = toRadians(KAABA_LNG - lng)
    // The great-circle bearing at the start; atan2 gives a value from -180 to 180.
    val angle = toDegrees(atan2(sin(dLng), cos(lat) * tan(toRadians(KAABA_LAT)) - sin(lat) * cos(dLng)))
    // Adding 360 before the remainder keeps the result in 0 until 360: -120 becomes 240.
    return ((angle + 360) % 360).toFloat()
}

/**
 * A compass needs both the magnetic field sensor and the accelerometer.
 */
fun hasCompassSensor(context: Context): Boolean {
    // A missing sensor service counts as having no compass.
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
    return sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null &&
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
}
