package uz.islom.ui.activity

import android.os.Looper
import org.junit.After
import org.junit.AfterClass
import org.koin.core.context.stopKoin
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.stub.StubServer
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.ui.fragment.main.FragmentError
import android.view.View
import uz.islom.IslomUzApp
import uz.islom.R
import java.net.URI

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ActivityMainTest {

    companion object {
        private var port = 0

        @BeforeClass
        @JvmStatic
        fun setting() {
            val url = StubServer.start(0)
            port = URI(url).port
            StubServer.stop()
            System.setProperty("uz.islom.server_url", url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    private fun <T> ActivityMain.waitFor(what: ActivityMain.() -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        return what() ?: throw AssertionError("never came")
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun firstStartWithoutServerShowsTheErrorThenRetryLeadsToTheIntro() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()

        val error = activity.waitFor { supportFragmentManager.fragments.firstOrNull { it is FragmentError } }
        assertNotNull(error)

        StubServer.start(port)
        error.requireView().findViewById<View>(R.id.idActionView).performClick()
        activity.waitFor { supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
    }

    @Test
    fun aTokenRefusedBeforeThisScreenDoesNotHoldTheFirstStartOnTheSplash() {
        StubServer.start(port)
        try {
            IslomUzApp.instance.tokenExpired()
            shadowOf(Looper.getMainLooper()).idle()
            val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
            activity.waitFor { supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        } finally {
            StubServer.stop()
        }
    }
}
