/*
 * Turns accelerometer and magnetometer readings into a heading from true north and sends it to
 * each listener twice per reading, first raw and then smoothed. Each reading overwrites the cached
 * vector of its own sensor, and nothing is computed until both sensors have reported at least
 * once. The declination for the given place is worked out once, at construction, for the current
 * time. start registers both sensors and stop unregisters them, and each call tells the listeners.
 */
package uz.islom.os.sensor

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The device's heading from its magnetic and acceleration sensors, in degrees from true north at
 * the given place: raw, and smoothed by a low-pass filter.
 */
class SensorCompass(context: Context, latitude: Float, longitude: Float, altitude: Float) : SensorEventListener {

    interface CompassAssistantListener {
        fun onCompassStarted()
        fun onCompassStopped()
        fun onNewDegreesToNorth(degrees: Float)
        fun onNewSmoothedDegreesToNorth(degrees: Float)
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Adding this east-positive offset to the magnetic azimuth gives the true heading.
     */
    private val declination = GeomagneticField(latitude, longitude, altitude, System.currentTimeMillis()).declination
    private val listeners = mutableListOf<CompassAssistantListener>()
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private var hasGravity = false
    private var hasGeomagnetic = false
    /**
     * This stays null until the first heading, so the first smoothed value equals the raw one.
     */
    private var smoothed: Float? = null

    fun addListener(listener: CompassAssistantListener) {
        listeners += listener
    }

    fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        listeners.forEach { it.onCompassStarted() }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        listeners.forEach { it.onCompassStopped() }
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> { event.values.copyInto(gravity, endIndex = 3); hasGravity = true }
            Sensor.TYPE_MAGNETIC_FIELD -> { event.values.copyInto(geomagnetic, endIndex = 3); hasGeomagnetic = true }
        }
        if (!hasGravity || !hasGeomagnetic) return
        val rotation = FloatArray(9)
        // A reading is dropped when no rotation matrix can be made from the two vectors.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) return
        val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
        // The azimuth is in radians within -π..π. For example, -30° with a declination of 5 gives
        // (-25 + 360) % 360 = 335.
        val degrees = ((Math.toDegrees(orientation[0].toDouble()).toFloat() + declination) + 360f) % 360f
        listeners.forEach { it.onNewDegreesToNorth(degrees) }
        // The low-pass filter moves a fifth of the way each reading, along the shorter way round.
        val previous = smoothed ?: degrees
        // Going from 350 to 10: (10 - 350 + 540) % 360 - 180 = 20, so the next value is (350 + 4 +
        // 360) % 360 = 354.
        val difference = ((degrees - previous + 540f) % 360f) - 180f
        val next = (previous + difference * SMOOTHING + 360f) % 360f
        smoothed = next
        listeners.forEach { it.onNewSmoothedDegreesToNorth(next) }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    private companion object {
        const val SMOOTHING = 0.2f
    }
}
