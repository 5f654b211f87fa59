/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google's
 * services on the device. The map draws nothing: it keeps what the app puts on it (markers, lines,
 * the camera's target) so a run can list it.
 */
package com.google.android.gms.maps

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class CameraUpdate(val target: LatLng)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng)

    /**
     * Padding is ignored and no zoom is set: the target is the box's midpoint, so latitudes 40 and
     * 42 give 41, whereas the real update fits the whole box in view with that padding.
     */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(
        LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2, (bounds.southwest.longitude + bounds.northeast.longitude) / 2)
    )
}

class UiSettings {
    var isMyLocationButtonEnabled = false
    var isMapToolbarEnabled = true
    fun setAllGesturesEnabled(enabled: Boolean) {}
}

class GoogleMap(private val context: Context) {
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    var cameraTarget: LatLng? = null; private set
    val uiSettings = UiSettings()
    var isMyLocationEnabled = false
    private var markerClickListener: OnMarkerClickListener? = null

    /** The device's last fix, as the blue dot would show it. */
    val myLocation: Location?
        get() = if (!isMyLocationEnabled) null else (context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager)
            .let { manager -> manager.getProviders(true).mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }.firstOrNull() }

    fun addMarker(options: MarkerOptions) = Marker(options.position!!, options.snippet).also { markers += it }

    fun addPolyline(options: PolylineOptions) = Polyline(options.points.toList()).also { polylines += it }

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
    }

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun setMinZoomPreference(zoom: Float) {}

    /**
     * This and setOnCameraIdleListener drop their listener, so neither ever fires; the real map
     * calls them when the camera starts moving and when it settles.
     */
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener) {}

    fun setOnCameraIdleListener(listener: OnCameraIdleListener) {}

    fun setOnMarkerClickListener(listener: OnMarkerClickListener) {
        markerClickListener = listener
    }

    /** What a tap on the marker does. */
    fun clickMarker(marker: Marker) = markerClickListener?.onMarkerClick(marker)

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap)
}

class MapView(context: Context) : FrameLayout(context) {
    /** The stand-in's own: the map this view shows, for a run to list. */
    val shownMap = GoogleMap(context)
    private var created = false

    fun onCreate(savedInstanceState: Bundle?) {
        created = true
    }

    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onLowMemory() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        post { callback.onMapReady(shownMap) }
    }
}
