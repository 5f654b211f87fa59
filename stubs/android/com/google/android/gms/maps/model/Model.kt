/*
 * Stand-in for Google Maps' model classes (com.google.android.gms:play-services-maps), which need
 * Google's services on the device: plain values holding what the app puts on the map.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

data class LatLng(val latitude: Double, val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()

        fun include(point: LatLng) = apply { points += point }

        fun build() = LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class BitmapDescriptor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(bitmap: Bitmap) = BitmapDescriptor(bitmap)
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var snippet: String? = null; private set
    var icon: BitmapDescriptor? = null; private set

    fun position(latLng: LatLng) = apply { position = latLng }
    fun snippet(text: String?) = apply { snippet = text }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun anchor(u: Float, v: Float) = this
}

class Marker(val position: LatLng, val snippet: String?)

open class PatternItem(val length: Float)
class Dash(length: Float) : PatternItem(length)
class Gap(length: Float) : PatternItem(length)

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var color = 0; private set
    var pattern: List<PatternItem> = emptyList(); private set

    /**
     * width, clickable and geodesic are ignored here, as anchor is on MarkerOptions; the real
     * options keep them.
     */
    fun width(width: Float) = this
    fun clickable(clickable: Boolean) = this
    fun geodesic(geodesic: Boolean) = this
    fun color(color: Int) = apply { this.color = color }
    fun addAll(list: Iterable<LatLng>) = apply { points += list }
    fun pattern(items: List<PatternItem>) = apply { pattern = items }
}

/**
 * Keeps only the points, dropping the options' color and pattern, which a real Polyline carries.
 */
class Polyline(val points: List<LatLng>)
