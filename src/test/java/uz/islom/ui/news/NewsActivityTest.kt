/*
 * Registers a device and checks that the news view model lists five items, newest first by id. It
 * then opens the news activity on id 4 and checks that its web view loads a page containing that
 * item's title in at least one of its languages.
 */
package uz.islom.ui.news

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.model.repo.TokenRepository
import uz.islom.vm.feature.ViewModelNewsList

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NewsActivityTest : StandInServerTest() {

    @Test
    fun theListIsNewestFirstAndANewsOpensWithItsTitle() {
        TokenRepository().authDevice("news-test-device", "messaging-token").blockingGet()

        val list = ViewModelNewsList()
        // An earlier value of another size keeps the poll going until all five items are there.
        val news = waitFor { list.data.value?.takeIf { it.size == 5 } }
        assertEquals(listOf(5L, 4L, 3L, 2L, 1L), news.map { it.id })

        val intent = Intent(RuntimeEnvironment.getApplication(), NewsActivity::class.java).putExtra("id", 4L)
        val activity = Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
        val page = waitFor { shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data }
        val title = news.first { it.id == 4L }.title
        // The page is the assertion message, so a failure prints it. listOfNotNull drops the
        // languages the title lacks.
        assertTrue(page, listOfNotNull(title.uz, title.oz, title.en, title.ru).any { page.contains(it) })
    }
}
