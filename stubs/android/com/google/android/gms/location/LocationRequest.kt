/*
 * Stand-in for play-services-location's LocationRequest (see LocationServices.kt).
 */
package com.google.android.gms.location

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
}

class LocationRequest private constructor(val priority: Int, val intervalMillis: Long, val minUpdateIntervalMillis: Long) {

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var minUpdateIntervalMillis = intervalMillis

        /**
         * The argument is ignored here and in setMaxUpdateDelayMillis; the real builder keeps
         * both.
         */
        fun setWaitForAccurateLocation(wait: Boolean) = this

        fun setMinUpdateIntervalMillis(millis: Long) = apply { minUpdateIntervalMillis = millis }

        fun setMaxUpdateDelayMillis(millis: Long) = this

        fun build() = LocationRequest(priority, intervalMillis, minUpdateIntervalMillis)
    }
}
