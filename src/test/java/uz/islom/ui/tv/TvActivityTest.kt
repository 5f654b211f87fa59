package uz.islom.ui.tv

import android.os.Looper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.model.repo.TokenRepository
import uz.islom.stub.StubServer

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TvActivityTest {

    companion object {
        private lateinit var server: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("uz.islom.server_url", server)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    @After
    fun tearDown() = stopKoin()

    private fun <T> waitFor(what: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        return what() ?: throw AssertionError("never came")
    }

    @Test
    fun theActiveChannelsFillTheGridAndOneOpensThePlayerOnItsUrl() {
        TokenRepository().authDevice("tv-test-device", "messaging-token").blockingGet()
        val activity = Robolectric.buildActivity(TvActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { grid.adapter?.itemCount?.takeIf { it > 0 } }
        assertEquals(2, grid.adapter!!.itemCount)

        waitFor { grid.getChildAt(0) }.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TvPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("${server}files/tv/1.html", intent.getStringExtra("url"))

        val player = Robolectric.buildActivity(TvPlayerActivity::class.java, intent).setup().get()
        val page = shadowOf(player.findViewById<WebView>(R.id.webView)).lastLoadData.data
        assertTrue(page, page.contains("<iframe src=\"${server}files/tv/1.html\""))
    }
}
