/*
 * Shows mosques near the user on an embedded Google map, inside a coded layout where a header sits
 * above a frame that swaps between the map, a loading view and an error view. Three LiveData
 * streams from ViewModelMosques drive the screen. Any state other than loading or error reveals
 * the map. Once the map is ready, the screen checks location permission, then device location
 * settings, then starts fused location updates. Each fix is passed to the view model, and each
 * non-empty mosque list becomes markers with the camera fitted to them. A 30-second gesture timer,
 * shared by onData and onLocationDetected, stops automatic camera moves from fighting a user who
 * is panning.
 */
package uz.islom.ui.fragment.feature

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import uz.islom.R
import uz.islom.data.dict.Key
import uz.islom.ext.bitmapDescriptorFromVector
import uz.islom.ext.dp
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.DataState
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.entity.data.Lang
import uz.islom.model.entity.data.Mosque
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.dialog.DialogMosqueInfo
import uz.islom.ui.dialog.DialogNavigatorMosque
import uz.islom.ui.fragment.base.BaseFragmentPager
import uz.islom.ui.layout.LayoutErrorMessage
import uz.islom.ui.layout.LayoutHeader
import uz.islom.ui.layout.LayoutLoading
import uz.islom.vm.feature.ViewModelMosques

class FragmentNearMosques : BaseFragmentPager() {
    companion object {

        /**
         * Takes no arguments, so a new instance carries no state until the view model and location
         * updates fill it in.
         */
        fun newInstance(): FragmentNearMosques {
            return FragmentNearMosques()
        }
    }
    private var mapView: MapView? = null
    private var map: GoogleMap? = null

    /**
     * A high-accuracy request every 10 seconds, where the minimum interval and the maximum delay
     * equal the interval so fixes arrive one by one rather than batched. The same object is used
     * for the settings check and for the updates, so what is checked is what gets requested.
     */
    private val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L)
        .setWaitForAccurateLocation(false)
        .setMinUpdateIntervalMillis(10000)
        .setMaxUpdateDelayMillis(10000)
        .build()
    /**
     * Resolved on first use from the attached activity; lazy keeps that first value, null
     * included.
     */
    private val fusedLocationClient: FusedLocationProviderClient? by lazy {
        activity?.let { LocationServices.getFusedLocationProviderClient(it) }
    }

    /**
     * Wall-clock time of the last camera move that a user gesture started; the starting 0 makes
     * any "more than 30 s since" test pass at once.
     */
    private var userMapInteractionTime = 0L
    /**
     * Becomes true after the first non-empty list. From then on, location fixes stop moving the
     * camera.
     */
    private var mosquesDetected = false
    private val viewModel: ViewModelMosques by lazy { ViewModelProvider(this)[ViewModelMosques::class.java] }
    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment is started.
     */
    private var resolutionForResult: ActivityResultLauncher<IntentSenderRequest>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Result of the system location settings dialog
        resolutionForResult = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The user accepted the settings change, so updates can start; locationSettingsOn
                // still re-checks permission.
                locationSettingsOn()
            } else {
                // The user refused; the dialog's OK button leaves the screen.
                showLocationUnavailable()
            }
        }
    }

    /**
     * The header is pinned at 56 dp, and the content frame gets the same top margin so the two
     * never overlap. The ids set here are the ones that idLoadingView and idErrorView look up
     * later.
     */
    override fun getContentView(c: Context): View {
        val root = FrameLayout(c)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        root.setBackgroundColor(appTheme.general.bgColor)

        // Header on top
        val header = LayoutHeader(root.context).apply {
            id = R.id.idHeaderLayout
            setTitle(Feature.MOSQUE.fullName.getText(appLang))
            setTheme(appTheme)
            setUpBackAction { (activity as? ActivityMain)?.navigationManager?.navigateBack(activity) }
        }
        root.addView(
            header,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                root.dp(56)
            )
        )

        // Content below the header: map, loading or error view
        val contentContainer = FrameLayout(root.context).apply {
            id = R.id.idContentView

            // MapView
            mapView = MapView(root.context)
            addView(mapView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

            // Loading
            addView(
                LayoutLoading(root.context).apply {
                    id = R.id.idLoadingView
                    setTheme(appTheme)
                    isVisible = false
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )

            // Error Message
            addView(
                LayoutErrorMessage(root.context).apply {
                    id = R.id.idErrorView
                    theme = appTheme
                    isVisible = false
                }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
        }

        root.addView(
            contentContainer,
            FrameLayout.LayoutParams(
                MATCH_PARENT,
                MATCH_PARENT
            ).apply {
                topMargin = root.dp(56)
            }
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each stream's current value is applied straight away, then observed with the view
        // lifecycle so callbacks stop when the view is destroyed.
        viewModel.mosques.let { live ->
            live.value?.let(::onData)
            live.observe(viewLifecycleOwner) { list -> onData(list) }
        }

        viewModel.state.let { live ->
            live.value?.let(::onState)
            live.observe(viewLifecycleOwner) { state -> onState(state) }
        }

        viewModel.message.let { live ->
            live.value?.let(::onMessage)
            live.observe(viewLifecycleOwner) { message -> onMessage(message) }
        }
        // Forwards saved state to the MapView, which needs onCreate before its later lifecycle
        // calls.
        mapView?.onCreate(savedInstanceState)
    }

    /**
     * Asks the settings client whether device settings can satisfy locationRequest. On success,
     * updates start. On a resolvable failure, the system dialog is launched and its result lands
     * in the onCreate callback. Any other failure starts nothing.
     */
    private fun checkLocationSettings() {
        val context = context ?: return

        val client = LocationServices.getSettingsClient(context)
        val builder = LocationSettingsRequest.Builder()
            .setAlwaysShow(true)  // always show the location settings dialog
            .addLocationRequest(locationRequest)

        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            locationSettingsOn()
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                val intentSenderRequest =
                    IntentSenderRequest.Builder(exception.resolution).build()
                resolutionForResult?.launch(intentSenderRequest)
            }
        }
    }

    /**
     * Without a context no dialog is shown.
     */
    private fun showLocationUnavailable() {
        context?.let { context ->
            AlertDialog.Builder(context)
                .setMessage(dict.get(Key.LOCATION_NOT_AVAILABLE))
                .setPositiveButton("OK") {_,_ ->
                    (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
                }
                .show()
        }
    }

    /**
     * The lint check is suppressed because hasLocationPermission guards the call. Updates come on
     * the main looper, so the callback may touch the map and views directly.
     */
    @SuppressLint("MissingPermission")
    private fun locationSettingsOn() {
        if (hasLocationPermission())
            fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallBack, Looper.getMainLooper())
    }

    /**
     * The MapView resumes before super and pauses after super, mirroring each other.
     */
    override fun onResume() {
        mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * The map is torn down with the view. Both references are cleared so later callbacks see null
     * instead of a dead map.
     */
    override fun onDestroyView() {
        mapView?.onDestroy()
        mapView = null
        map = null
        super.onDestroyView()
    }

    /**
     * Location updates are stopped here, when the fragment itself is destroyed, using the same
     * lazy callback instance that was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        fusedLocationClient?.removeLocationUpdates(locationCallBack)
        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }


    /**
     * Each marker stores its mosque id in the snippet so the marker click handler can find the
     * mosque again. Every point is added to one bounds builder, so the camera can frame them all.
     */
    private fun onData(mosques: List<Mosque>) {
        if (mosques.isNotEmpty()) {

            val builder = LatLngBounds.Builder()
            mosques.forEach { mosque ->
                val latLng = LatLng(mosque.latitude, mosque.longitude)
                map?.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .snippet(mosque.id.toString())
                        .icon(context?.bitmapDescriptorFromVector(R.drawable.ic_mosque_marker))
                )
                builder.include(latLng)
            }

            // Example: the last gesture was at 100000 ms and now is 140000 ms, so 40000 > 30000
            // and the camera refits.
            val timeSinceUserInteraction = System.currentTimeMillis() - userMapInteractionTime

            // Fit the camera on the first result or when the user hasn't moved the map for over 30 s
            if (!mosquesDetected || timeSinceUserInteraction > 30_000L) {
                // Bounds are padded by 16 dp so edge markers are not clipped.
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(builder.build(), dp(16))
                )
            }
            mosquesDetected = true
        } else {
            // An empty list shows the error view with the "no mosque" text; Content holds it in
            // four languages and getText picks one by appLang.
            onState(DataState.ERROR)
            onMessage(
                Content(
                    Lang.UZ.feature.noMosque,
                    Lang.OZ.feature.noMosque,
                    Lang.EN.feature.noMosque,
                    Lang.RU.feature.noMosque
                )
            )
        }

    }

    /**
     * Exactly one of the three views is left visible. Every state that is neither error nor
     * loading shows the map and fetches it again, which re-runs the permission flow each time.
     */
    private fun onState(state: DataState) {
        when(state) {
            DataState.ERROR -> {
                idLoadingView?.isVisible = false
                mapView?.isVisible = false
                idErrorView?.isVisible = true
            }
            DataState.LOADING -> {
                mapView?.isVisible = false
                idErrorView?.isVisible = false
                idLoadingView?.isVisible = true
            }
            else -> {
                idLoadingView?.isVisible = false
                idErrorView?.isVisible = false
                mapView?.isVisible = true
                // Runs once the map is ready; setupMap must run before permission handling so that
                // camera listeners exist when location moves the camera.
                mapView?.getMapAsync { googleMap ->
                    map = googleMap
                    setupMap()

                    if (hasLocationPermission()) {
                        onLocationPermissionGranted()
                    } else {
                        onLocationPermissionNotGranted()
                    }
                }
            }

        }

    }

    /**
     * The minimum zoom of 11 limits how far the user can zoom out. The two camera listeners mark
     * only gesture-driven moves as user interaction, so the fragment's own animateCamera and
     * moveCamera calls never reset the timer.
     */
    private fun setupMap() {
        map?.apply {
            uiSettings.isMyLocationButtonEnabled = true
            uiSettings.isMapToolbarEnabled = false
            setMinZoomPreference(11f)

            // Local state captured by both listeners; it starts as a developer animation so that
            // an idle event before any move is not counted.
            var cameraChangeReason = GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION

            setOnCameraMoveStartedListener { reason -> cameraChangeReason = reason }
            setOnCameraIdleListener {
                if (cameraChangeReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    userMapInteractionTime = System.currentTimeMillis()
                }
            }
        }

    }

    /**
     * Lazy so that the same instance goes to both requestLocationUpdates and
     * removeLocationUpdates. From each batch it keeps the fix with the smallest accuracy radius,
     * which is the most precise one.
     */
    private val locationCallBack by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                locationResult.locations.filterNotNull().minByOrNull {
                    it.accuracy
                }?.let {
                    onLocationDetected(GeoPoint(it.latitude, it.longitude))
                }
            }
        }
    }

    /**
     * The first dialog action opens the mosque's url if it is non-empty. The second opens a
     * chooser with three route links from latLng to the mosque, and the last link uses only the
     * destination. Exceptions are swallowed, for example when no app handles ACTION_VIEW.
     */
    private fun bindMosque(c: Context, latLng: LatLng, mosque: Mosque) {
        DialogMosqueInfo(c, appTheme, appLang, mosque, {
            val url = mosque.url
            if (!url.isNullOrEmpty()) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
                } catch (_: Exception) {

                }
            }
        }, {
            DialogNavigatorMosque(c, appTheme, appLang, {
                try{
                    // Google Maps
                    val uri =
                        Uri.parse(
                            "http://maps.google.com/maps?saddr=${latLng.latitude}," +
                                    "${latLng.longitude}&daddr=" +
                                    "${mosque.latitude},${mosque.longitude}"
                        )
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (_: Exception){

                }
            },{
                // Yandex Navigator
                try{
                    val uri =
                        Uri.parse(
                            "https://yandex.ru/maps/?rtext=" +
                                    "${latLng.latitude},${latLng.longitude}~" +
                                    "${mosque.latitude},${mosque.longitude}" +
                                    "&rtt=mt"
                        )
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (_: Exception){

                }
            },{
                // Waze
                try{
                    val uri =
                        Uri.parse("https://waze.com/ul?ll=${mosque.latitude},${mosque.longitude}&navigate=yes")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (_: Exception){

                }
            }).show()
        }).show()
    }
    /**
     * Fixes that arrive after the fragment has lost its activity are dropped before reaching the
     * view model or the map.
     */
    fun onLocationDetected(geoPoint: GeoPoint) {
        // Ignore updates once the fragment is no longer attached
        if (activity == null || isDetached) return

        // The view model gets every accepted fix; the mosque list it publishes comes back through
        // onData.
        viewModel.onLocationDetected(geoPoint)

        val timeSinceUserInteraction = System.currentTimeMillis() - userMapInteractionTime

        // Center on the user only before mosques are shown and after 30 s without map interaction
        if (!mosquesDetected && timeSinceUserInteraction > 30_000L) {
            map?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(geoPoint.lat, geoPoint.lng)))
        }

        // The listener is set again on each fix, so its fallback start point is always the newest
        // geoPoint. The mosque is found by parsing the snippet id. The route start prefers the
        // map's my-location dot. Returning false lets the map run its default marker behaviour as
        // well.
        map?.setOnMarkerClickListener { marker ->
            val mosque = viewModel.mosques.value?.firstOrNull { it.id == marker.snippet?.toLong() }
            context?.let { c ->
                map?.myLocation?.let { loc ->
                    mosque?.let { bindMosque(c, LatLng(loc.latitude, loc.longitude), it) }
                } ?: mosque?.let { bindMosque(c, LatLng(geoPoint.lat, geoPoint.lng), it) }
            }
            false
        }
    }
    /**
     * Both fine and coarse permissions must be granted; without a context, it reports false.
     */
    private fun hasLocationPermission(): Boolean {
        val context = context ?: return false
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Called only after the permission check or a grant. It shows the my-location layer, then goes
     * on to the settings check.
     */
    @SuppressLint("MissingPermission")
    @Synchronized
    private fun onLocationPermissionGranted() {
        map?.isMyLocationEnabled = true
        checkLocationSettings()
    }

    private val polyLines: ArrayList<Polyline> = arrayListOf()
    /**
     * Requests fine and coarse location with code 101, which onRequestPermissionsResult matches.
     */
    private fun onLocationPermissionNotGranted() {
        activity?.let{
            if(ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.ACCESS_FINE_LOCATION)) {

                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION),
                    101)
            }else {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION),
                    101)
        }
    }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode == 101){
            // Only the first result, for fine location, is checked; a refusal, or an empty array
            // such as a cancelled request, shows the no-permission text instead of the map.
            if(grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED){
                onLocationPermissionGranted()
            } else {
                // Shows the no-permission text through the same error view that the empty-list
                // case uses.
                onState(DataState.ERROR)
                onMessage(Content(Lang.UZ.common.noLocationPermission, Lang.OZ.common.noLocationPermission, Lang.EN.common.noLocationPermission, Lang.RU.common.noLocationPermission))
            }
        }
    }

    private val idContentView get() = view?.findViewById<FrameLayout>(R.id.idContentView)

    /**
     * Each access searches the current view by id and yields null once the view is gone, so
     * callers use safe calls.
     */
    private val idLoadingView get() = view?.findViewById<LayoutLoading>(R.id.idLoadingView)
    private val idErrorView get() = view?.findViewById<LayoutErrorMessage>(R.id.idErrorView)
    /**
     * Only sets the text; it shows only while onState has made the error view visible.
     */
    private fun onMessage(message: Content) {
        idErrorView?.message = message.getText(appLang)
    }
}
