/*
 * Registers a device, opens the TV activity and checks that its grid lists two channels. Tapping
 * the first channel must start the player activity with that channel's URL. The player, built from
 * that same intent, must load HTML embedding the URL in an iframe.
 */
package uz.islom.ui.tv

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.model.repo.TokenRepository

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TvActivityTest : StandInServerTest() {

    @Test
    fun theActiveChannelsFillTheGridAndOneOpensThePlayerOnItsUrl() {
        TokenRepository().authDevice("tv-test-device", "messaging-token").blockingGet()
        val activity = Robolectric.buildActivity(TvActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting only for a non-zero count lets the next line fail with the actual number rather
        // than a timeout.
        waitFor { grid.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(2, grid.adapter!!.itemCount)

        waitFor { grid.getChildAt(0) }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TvPlayerActivity::class.java.name, intent.component!!.className)
        // The expected URL is the server base followed directly by the channel's file path.
        assertEquals("${server}files/tv/1.html", intent.getStringExtra("url"))

        // Reusing the recorded intent gives the player the same url extra the grid sent.
        val player = Robolectric.buildActivity(TvPlayerActivity::class.java, intent).setup().get()
        // The player's page is read from lastLoadData, the load made without a base URL.
        val page = shadowOf(player.findViewById<WebView>(R.id.webView)).lastLoadData.data
        assertTrue(page, page.contains("<iframe src=\"${server}files/tv/1.html\""))
    }
}
