/*
 * Checks the first start of ActivityMain without and with a reachable server. The class's server
 * is stopped up front, and only its port is kept. One test expects FragmentError, then brings the
 * server back on that same port and expects a retry click to reach FragmentIntro. The other
 * expects tokenExpired, called before the activity exists, not to hold the first start back from
 * FragmentIntro.
 */
package uz.islom.ui.activity

import android.os.Looper
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.StandInServerTest
import uz.islom.stub.StubServer
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.ui.fragment.main.FragmentError
import android.view.View
import uz.islom.IslomUzApp
import uz.islom.R
import java.net.URI

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ActivityMainTest : StandInServerTest() {

    companion object {
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun setting() {
            port = URI(server).port
            // With the server stopped, each test begins with no server. The port is kept so a
            // restart lands on the URL the app already reads.
            StubServer.stop()
        }
    }

    @Test
    fun firstStartWithoutServerShowsTheErrorThenRetryLeadsToTheIntro() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()

        val error = waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentError } }
        assertNotNull(error)

        // The server is restarted before the retry click, so that retry succeeds.
        StubServer.start(port)
        error.requireView().findViewById<View>(R.id.idActionView).performClick()
        waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
    }

    @Test
    fun aTokenRefusedBeforeThisScreenDoesNotHoldTheFirstStartOnTheSplash() {
        StubServer.start(port)
        try {
            // The main looper is idled after this call so its queued work finishes before the
            // activity starts. The finally block stops the server again for the next test.
            IslomUzApp.instance.tokenExpired()
            shadowOf(Looper.getMainLooper()).idle()
            val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
            waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        } finally {
            StubServer.stop()
        }
    }
}
