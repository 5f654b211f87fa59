package uz.islom.ui.news

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.model.repo.TokenRepository
import uz.islom.stub.StubServer
import uz.islom.vm.feature.ViewModelNewsList

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NewsActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("uz.islom.server_url", StubServer.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = StubServer.stop()
    }

    private fun <T> waitFor(what: () -> T?): T {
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
    fun theListIsNewestFirstAndANewsOpensWithItsTitle() {
        TokenRepository().authDevice("news-test-device", "messaging-token").blockingGet()

        val list = ViewModelNewsList()
        val news = waitFor { list.data.value?.takeIf { it.size == 5 } }
        assertEquals(listOf(5L, 4L, 3L, 2L, 1L), news.map { it.id })

        val intent = Intent(RuntimeEnvironment.getApplication(), NewsActivity::class.java).putExtra("id", 4L)
        val activity = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        val page = waitFor { shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data }
        val title = news.first { it.id == 4L }.title
        assertTrue(page, listOfNotNull(title.uz, title.oz, title.en, title.ru).any { page.contains(it) })
    }
}
