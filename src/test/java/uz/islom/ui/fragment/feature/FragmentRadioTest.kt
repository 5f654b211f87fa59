package uz.islom.ui.fragment.feature

import android.content.ComponentName
import android.content.Intent
import android.service.media.MediaBrowserService
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.UpdatesCenter
import uz.islom.media.MediaService
import uz.islom.media.common.MediaServiceConnection
import uz.islom.model.repo.TokenRepository
import uz.islom.start.MediaSessionLink
import uz.islom.ui.layout.TopLayoutRadio
import uz.islom.ui.view.ButtonPlay

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [MediaSessionLink.Session::class, MediaSessionLink.Controller::class, MediaSessionLink.Output::class, MediaSessionLink.HttpHeaders::class],
    instrumentedPackages = ["com.google.android.exoplayer2.upstream"]
)
@LooperMode(LooperMode.Mode.PAUSED)
class FragmentRadioTest : StandInServerTest() {

    @After
    override fun tearDown() {
        super.tearDown()
        // The next test is a new app process: the media connection of this one goes with it.
        MediaServiceConnection::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The player's threads run on the real clock: longer, the looper's clock moving on 100 ms a round. */
    private fun <T> waitForPlayer(what: () -> T?) = waitFor(300, java.time.Duration.ofMillis(100), 50, what)

    @Test
    fun playHandsTheServiceTheStreamWhichPlaysUnderItsTitleAndATapStopsIt() {
        val app = RuntimeEnvironment.getApplication()
        TokenRepository().authDevice("radio-test-device", "messaging-token").blockingGet()
        // The system binds the media browser to the app's MediaService.
        val bind = Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(ComponentName(app, MediaService::class.java))
        val service = Robolectric.buildService(MediaService::class.java, bind).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.component, service.get().onBind(bind))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FragmentRadio.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val play = waitForPlayer { fragment.requireView().findViewById<ButtonPlay>(R.id.idActionButton).takeIf { it.isShown } }

        play.performClick()
        waitForPlayer { UpdatesCenter.radioState.value?.takeIf { it.isPlaying } }
        runCatching { waitForPlayer { UpdatesCenter.radioState.value?.takeIf { it.title.isNotEmpty() } } }
            .onFailure { throw AssertionError("no stream title: ${UpdatesCenter.radioState.value}") }
        assertEquals("Qur'on tilovati", fragment.requireView().findViewById<TopLayoutRadio>(R.id.idTopLayout).title)
        assertEquals("Islom radiosi", fragment.requireView().findViewById<TopLayoutRadio>(R.id.idTopLayout).artist)
        waitForPlayer { play.takeIf { it.isPlaying } }

        play.performClick()
        waitForPlayer { UpdatesCenter.radioState.value?.takeIf { !it.isPlaying } }
        waitForPlayer { play.takeIf { !it.isPlaying } }
        assertFalse(play.isPlaying)
        // the system ends the service when the app is gone, releasing its player
        service.destroy()
    }
}
