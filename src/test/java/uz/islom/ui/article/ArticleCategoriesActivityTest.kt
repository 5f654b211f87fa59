package uz.islom.ui.article

import android.content.Intent
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/** A site from the Site tab opens with a tab for each of its categories. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ArticleCategoriesActivityTest {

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
    fun aSiteOpensWithATabForEachOfItsCategories() {
        TokenRepository().authDevice("categories-test-device", "messaging-token").blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleCategoriesActivity::class.java)
            .putExtra("id", 1L).putExtra("title", "Islam and life")
        val activity = Robolectric.buildActivity(ArticleCategoriesActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        waitFor { tabs.tabCount.takeIf { it > 0 } }
        // the stand-in's site 1 has three categories
        assertEquals(3, tabs.tabCount)
    }
}
