/*
 * Drives the radio screen end to end under Robolectric's paused main looper. A device is
 * registered, the media service is bound and the fragment is added to a bare activity. A tap on
 * the play button must make the shared radio state report playing and carry a stream title. The
 * header must then show the title and artist, and the button must flip to playing. A second tap
 * must reverse both the state and the button. Every step is polled with waitForPlayer, because the
 * player works on its own threads and the main looper moves only when the test idles it.
 */
package uz.islom.ui.fragment.feature

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.UpdatesCenter
import uz.islom.media.MediaPlayingTest
import uz.islom.model.repo.TokenRepository
import uz.islom.ui.layout.TopLayoutRadio
import uz.islom.ui.view.ButtonPlay

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FragmentRadioTest : MediaPlayingTest() {

    /** The player's threads run on the real clock: longer, the looper's clock moving on 100 ms a round. */
    private fun <T> waitForPlayer(what: () -> T?) = waitFor(300, java.time.Duration.ofMillis(100), 50, what)

    @Test
    fun playHandsTheServiceTheStreamWhichPlaysUnderItsTitleAndATapStopsIt() {
        // blockingGet holds the test until registration has finished, so no later step runs before
        // the device exists.
        TokenRepository().authDevice("radio-test-device", "messaging-token").blockingGet()
        // The service is bound before the fragment is created, and its controller is kept so the
        // test can destroy it at the end.
        val service = bindMediaService()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FragmentRadio.newInstance()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // isShown also needs every ancestor to be visible, so the poll goes on until the button
        // can really be seen, not just until it exists.
        val play = waitForPlayer { fragment.requireView().findViewById<ButtonPlay>(R.id.idActionButton).takeIf { it.isShown } }

        play.performClick()
        waitForPlayer { UpdatesCenter.radioState.value?.takeIf { it.isPlaying } }
        // runCatching turns a timeout into an AssertionError that prints the state as it stood, so
        // a failure shows what the stream reported.
        runCatching { waitForPlayer { UpdatesCenter.radioState.value?.takeIf { it.title.isNotEmpty() } } }
            .onFailure { throw AssertionError("no stream title: ${UpdatesCenter.radioState.value}") }
        assertEquals("Qur'on tilovati", fragment.requireView().findViewById<TopLayoutRadio>(R.id.idTopLayout).title)
        assertEquals("Islom radiosi", fragment.requireView().findViewById<TopLayoutRadio>(R.id.idTopLayout).artist)
        // The button's own flag is polled apart from the shared state, because the two need not
        // change in the same looper round.
        waitForPlayer { play.takeIf { it.isPlaying } }

        play.performClick()
        waitForPlayer { UpdatesCenter.radioState.value?.takeIf { !it.isPlaying } }
        waitForPlayer { play.takeIf { !it.isPlaying } }
        assertFalse(play.isPlaying)
        // the system ends the service when the app is gone, releasing its player
        service.destroy()
    }
}
