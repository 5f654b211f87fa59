/*
 * Lets the user set the praying location by searching places or by detecting the device position,
 * and renders whatever the presenter reports. Auto-detect runs as a chain: check the permission,
 * request it if needed, check location settings (which may open a system dialog), then make a
 * one-shot fused location request whose fix goes to the presenter for reverse geocoding. Each edit
 * of the search field starts a delayed search, and the keyboard search action starts an immediate
 * one. In intro mode an intro block replaces the header, and success advances the parent intro
 * instead of navigating back.
 */
package uz.islom.ui.settings.geopoint

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import org.koin.android.ext.android.getKoinScope
import uz.android.utils.context.hasPermission
import uz.android.utils.format.formatWithMinimumFraction
import uz.android.utils.view.afterTextChange
import uz.android.utils.view.gone
import uz.android.utils.view.invisible
import uz.android.utils.view.visible
import uz.android.utils.view.visibilityBoolean
import uz.islom.R
import uz.islom.databinding.ItemPlaceBinding
import uz.islom.ext.hideKeyboard
import uz.islom.model.entity.data.GeoPoint
import uz.islom.model.geocoding.Place
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.base.BaseFragment
import uz.islom.ui.base.SimpleAdapterLegacy
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.databinding.FragmentSetLocationBinding
import java.util.concurrent.TimeUnit

class SetLocationFragment : BaseFragment(), SetLocationView {

    private val binding by viewBinding(FragmentSetLocationBinding::inflate)
    private val presenter by presenter { getKoinScope().get<SetLocationPresenter>() }
    private val adapter = SimpleAdapterLegacy<Place>(R.layout.item_place)

    /**
     * High-accuracy request every 3 s that accepts updates as often as every 1 s, delivered at
     * most 3 s late. The same request is used for the settings check before detection starts.
     */
    private val locationRequest: LocationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY,
        TimeUnit.SECONDS.toMillis(3)
    )
        .setWaitForAccurateLocation(false)
        .setMinUpdateIntervalMillis(TimeUnit.SECONDS.toMillis(1))
        .setMaxUpdateDelayMillis(TimeUnit.SECONDS.toMillis(3))
        .build()

    /**
     * Built once, on first use, from the host activity. If there is no activity at that moment it
     * stays null and every call on it is skipped.
     */
    private val fusedLocationClient by lazy {
        activity?.let { LocationServices.getFusedLocationProviderClient(it) }
    }

    /**
     * A single callback instance, so the same object can be removed in onDestroyView and from
     * inside itself.
     */
    private val locationCallBack by lazy {
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // An empty batch is ignored, and updates keep running until a non-empty batch
                // arrives.
                if (locationResult.locations.isNullOrEmpty()) return

                // Pick the most accurate fix of this batch
                val currentLocation = locationResult.locations.filterNotNull().minByOrNull { it.accuracy }

                // If every entry was null nothing is reported, but progress is still hidden and
                // updates still stop.
                currentLocation?.let {
                    presenter.locationDetected(it.latitude, it.longitude)
                }

                if (!isDetached) {
                    try {
                        hideLocationProgress()
                    } catch (e: Exception) {
                    }
                }

                // Removing itself after the first non-empty batch makes detection one-shot.
                fusedLocationClient?.removeLocationUpdates(this)
            }
        }
    }

    private val isIntroMode: Boolean
        get() {
            // Intro mode holds only when the caller passes "intro" under "type"; any other value,
            // or none, means settings mode.
            return arguments?.getString("type") == "intro"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty listener makes the root consume taps so they do not reach views beneath this
        // fragment.
        binding.root.setOnClickListener { }

        binding.layoutHeader.let { headerView ->
            headerView.setTheme(appTheme)
            headerView.setTitle(appLang.settings.yourGeoPoint)
            headerView.setUpBackAction {
                (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
            }
        }

        binding.currentLocationView.setTextColor(appTheme.general.textColor)

        if (isIntroMode) {
            binding.layoutHeader.invisible()
            binding.introView.visible()
            binding.introTitleView.setTextColor(appTheme.intro.subtitleTextColor)
            binding.introTitleView.text = appLang.intro.locationTitle
        } else {
            binding.root.setBackgroundColor(appTheme.general.bgColor)
        }
        binding.searchIcon.setColorFilter(appTheme.general.textColor)
        binding.buttonClearSearch.setColorFilter(appTheme.general.textColor)
        ViewCompat.setBackgroundTintList(binding.searchInput, ColorStateList.valueOf(appTheme.general.textColor))
        binding.searchInput.setTextColor(appTheme.general.textColor)

        binding.buttonAutoDetect.let {
            it.theme = appTheme
            it.text = appLang.intro.detectLocation
            it.setOnClickListener {
                checkLocationPermission()
            }
        }

        binding.searchInput.let {
            it.hint = appLang.common.search
            it.setHintTextColor(appTheme.general.hintColor)
            // Every edit toggles the clear button and restarts the presenter's delayed search. An
            // emptied field clears the results.
            it.afterTextChange { text ->
                binding.buttonClearSearch.visibilityBoolean(text.isNotEmpty())
                presenter.idleSearch(text)
            }

            if (isIntroMode) {
                // In intro mode, focusing search hides the intro block and header to make room for
                // results. Losing focus does not bring them back.
                it.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        binding.introView.gone()
                        binding.layoutHeader.gone()
                    }
                }
            }

            // Only the keyboard search action is handled, and it returns true to consume the
            // event. Other actions fall through to default handling.
            it.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.search(binding.searchInput.text.toString())
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        binding.buttonClearSearch.setOnClickListener {
            binding.searchInput.setText("")
        }

        // Tapping a row hands the place to the presenter, which saves it and then calls
        // geoPointSuccess.
        adapter.onItemBind = { item, itemView ->
            ItemPlaceBinding.bind(itemView).apply {
                titleView.text = item.title
                subTitleView.text = item.subTitle

                titleView.setTextColor(appTheme.general.textColor)
                subTitleView.setTextColor(appTheme.general.textColor)

                root.setOnClickListener {
                    presenter.setPlace(item)
                }
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // Started after the views and adapter are set up, because the presenter pushes the current
        // location and search results into them.
        presenter.onCreate()
    }

    private fun checkLocationPermission() {
        val context = context
        if (context != null &&
            context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            locationPermissionAllowed()
        } else {
            requestLocationPermission()
        }
    }

    private fun checkLocationSettings() {
        val context = this.context ?: return

        // Checks whether device settings satisfy locationRequest. Success starts detection. A
        // resolvable failure opens the system dialog, whose answer returns to onActivityResult
        // under REQUEST_CODE_LOCATION_SETTINGS.
        val client = LocationServices.getSettingsClient(context)
        val builder = LocationSettingsRequest.Builder()
            .setAlwaysShow(true)
            .addLocationRequest(locationRequest)
        val task = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener {
            locationSettingsOn()
        }
        // A failure that no dialog can resolve, or a dialog that fails to launch, leaves the
        // screen unchanged with the auto-detect button still visible.
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    startIntentSenderForResult(
                        e.resolution.intentSender,
                        REQUEST_CODE_LOCATION_SETTINGS, null, 0, 0, 0, null
                    )
                } catch (ignored: IntentSender.SendIntentException) {
                }
            }
        }
    }

    private fun requestLocationPermission() {
        // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_LOCATION.
        requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_CODE_LOCATION
        )
    }

    private fun locationPermissionAllowed() {
        checkLocationSettings()
    }

    private fun locationSettingsOn() {
        // Hidden until a failed reverse geocode shows it again.
        hideAutoDetectButton()
        showLocationProgress()
        // Updates are delivered on the main looper, so the callback may touch views directly.
        fusedLocationClient?.requestLocationUpdates(
            locationRequest,
            locationCallBack,
            Looper.getMainLooper()
        )
    }

    private fun locationSettingsOff() {
        showAlert(appLang.common.noLocationPermission)
    }

    private fun permissionDenied() {
        showAlert(appLang.common.noLocationPermission)
    }

    private fun permissionPermanentlyDenied() {
        // The alert's extra action opens the system app-details page for the package uz.islom,
        // where the permission can be granted by hand.
        showAlert(appLang.common.noLocationPermission, appLang.main.settings) {
            try {
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:uz.islom")
                )

                activity?.startActivity(
                    intent,
                )
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val activity = activity ?: return

        when (requestCode) {
            REQUEST_CODE_LOCATION -> {
                // An empty result array counts as not granted.
                if (grantResults.getOrNull(0) != PackageManager.PERMISSION_GRANTED) {
                    // If a rationale can still be shown, the user can be asked again, so a plain
                    // alert is enough. Otherwise the system will not ask again, and the alert
                    // offers the settings page.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        permissionDenied()
                    } else {
                        permissionPermanentlyDenied()
                    }
                } else {
                    locationPermissionAllowed()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_LOCATION_SETTINGS -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        context?.let { locationSettingsOn() }
                    }
                    else -> {
                        context?.let { locationSettingsOff() }
                    }
                }
            }
        }
    }

    override fun setCurrentLocation(geoPoint: GeoPoint) {
        // Going through the Double's string form keeps its printed digits. For example, 41.3
        // becomes BigDecimal 41.3 rather than its full binary expansion, and then it is formatted.
        val lat = geoPoint.lat.toString().toBigDecimal().formatWithMinimumFraction()
        val lon = geoPoint.lng.toString().toBigDecimal().formatWithMinimumFraction()
        binding.currentLocationView.text = "${geoPoint.city} ($lat/${lon})"
        // The text is always set, but the line is hidden when the city is blank or in intro mode.
        binding.currentLocationView.visibilityBoolean(geoPoint.city.isNotBlank() && !isIntroMode)
    }

    override fun showProgress() {
        binding.progressBar.visible()
    }

    override fun hideProgress() {
        binding.progressBar.gone()
    }

    override fun showLocationProgress() {
        binding.locationProgressBar.visible()
    }

    override fun hideLocationProgress() {
        binding.locationProgressBar.gone()
    }

    override fun showAutoDetectButton() {
        binding.buttonAutoDetect.visible()
    }

    override fun hideAutoDetectButton() {
        // Invisible rather than gone, so the layout does not shift while location progress shows.
        binding.buttonAutoDetect.invisible()
    }

    override fun setPlacesList(list: List<Place>) {
        adapter.setData(list)
    }

    /**
     * Called by the presenter after saving. Intro mode advances the parent intro; otherwise the
     * screen closes.
     */
    override fun geoPointSuccess() {
        if (isIntroMode) {
            (parentFragment as? FragmentIntro)?.goToNext()
        } else {
            (activity as? ActivityMain)?.navigationManager?.navigateBack(activity)
        }
    }

    override fun errorReverseGeocode() {
        showAlert(appLang.common.noNetwork)
    }

    override fun onPause() {
        // Hides the keyboard whenever the screen leaves the foreground, so it does not linger over
        // the next screen.
        activity?.hideKeyboard()
        super.onPause()
    }

    override fun onDestroyView() {
        // Stops any detection still running, so the callback cannot fire into a destroyed view.
        fusedLocationClient?.removeLocationUpdates(locationCallBack)
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_CODE_LOCATION = 305
        private const val REQUEST_CODE_LOCATION_SETTINGS = 401
    }

}
