package uz.islom.vm.post

import android.os.Looper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.data.SiteArticleManager
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.data.Site
import uz.islom.model.repo.TokenRepository
import uz.islom.stub.StubServer

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ViewModelArticleListTest {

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
    fun articlesComeAPageAtATimeUntilTheLastAndABookmarkedOneIsSaved() {
        TokenRepository().authDevice("article-test-device", "messaging-token").blockingGet()
        // the stand-in's hadith category holds 40 articles: a page of 32, then 8
        val model = ViewModelArticleList()
        model.initialize(PostCategory(id = 3, site = Site(id = 1)))
        assertEquals(emptyList<Any>(), waitFor { model.localData.value })

        model.loadFirst()
        assertEquals(32, waitFor { model.globalData.value }.size)
        model.loadAfter()
        val all = waitFor { model.globalData.value?.takeIf { it.size != 32 } }
        assertEquals((340L downTo 301L).toList(), all.map { it.id })

        // past the last page nothing more comes
        model.loadAfter()
        Thread.sleep(500)
        assertEquals(40, waitFor { model.globalData.value }.size)

        SiteArticleManager().changeBookmark(all[5], true)
        val saved = ViewModelSaved()
        assertEquals(listOf(all[5].id), waitFor { saved.data.value }.map { it.id })
    }
}
