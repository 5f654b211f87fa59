package uz.islom.ui.fragment.feature

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.model.entity.data.Lang
import uz.islom.model.repo.TokenRepository
import uz.islom.ui.layout.LayoutErrorMessage

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FragmentNearMosquesTest : StandInServerTest() {

    private fun open(): Pair<AppCompatActivity, FragmentNearMosques> {
        TokenRepository().authDevice("mosques-test-device", "messaging-token").blockingGet()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FragmentNearMosques.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun aMosqueNearTheDeviceIsAMarkerWhoseGoogleRouteStartsAtTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted and GPS is enabled before the fragment opens, so it does
        // not ask for permission and can receive the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val (activity, fragment) = open()
        // The map is the first child of the content view; shownMap gives the map whose markers and
        // clicks the test drives.
        val map = fragment.requireView().findViewById<View>(R.id.idContentView).let { it as android.view.ViewGroup }
            .getChildAt(0).let { (it as MapView).shownMap }

        // A fresh fix is simulated on every polling round, so it arrives whenever the fragment
        // starts listening. Polling ends once the marker with snippet "1" is on the map.
        val marker = waitFor {
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 41.327
                longitude = 69.287
                accuracy = 5f
                time = System.currentTimeMillis()
            })
            map.markers.firstOrNull { it.snippet == "1" }
        }
        assertEquals(LatLng(41.3266, 69.2869), marker.position)

        // Clicking the marker opens a dialog with a navigation view. Clicking that opens a dialog
        // with an action view, and clicking the action starts the directions activity.
        map.clickMarker(marker)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.idNavigationView) }.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.idActionView) }.performClick()
        // saddr is the simulated fix as given, 41.327,69.287, and daddr is the marker's position,
        // 41.3266,69.2869.
        assertEquals(
            "http://maps.google.com/maps?saddr=41.327,69.287&daddr=41.3266,69.2869",
            shadowOf(activity).nextStartedActivity.data.toString()
        )
    }

    @Test
    fun refusedLocationPermissionShowsTheNoPermissionMessage() {
        // No permission is granted here, so the fragment has to ask for it.
        val (activity, fragment) = open()
        // The fragment asks for the permission: the system's dialog is started for a result.
        val request = waitFor { shadowOf(activity).nextStartedActivityForResult }
        val asked = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked)
        // Every asked permission is answered as denied, and idling lets the fragment react before
        // its error view is checked.
        activity.onRequestPermissionsResult(request.requestCode, asked, IntArray(asked.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()

        val error = fragment.requireView().findViewById<LayoutErrorMessage>(R.id.idErrorView)
        assertTrue(error.isShown)
        // The message is compared with every language's text, so the check holds whatever language
        // the app is set to.
        assertTrue(error.message in listOf(Lang.UZ, Lang.OZ, Lang.EN, Lang.RU).map { it.common.noLocationPermission })
    }
}
