/*
 * Runs two tests on the article list view model, using the test server and the app database taken
 * from Koin. The first test pages a category's articles, 32 and then 8 with ids falling from 340
 * to 301, and checks that a further page adds nothing. It then checks that bookmarking one article
 * makes it the only saved one. The second test seeds two rows and checks that the category filter
 * matches ids exactly.
 */
package uz.islom.vm.post

import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import uz.islom.StandInServerTest
import uz.islom.data.SiteArticleManager
import uz.islom.model.entity.data.PostCategory
import uz.islom.model.entity.data.Site
import uz.islom.model.entity.db.ArticleTable
import uz.islom.model.repo.TokenRepository
import uz.islom.stock.StockDatabase

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ViewModelArticleListTest : StandInServerTest() {

    @Test
    fun articlesComeAPageAtATimeUntilTheLastAndABookmarkedOneIsSaved() {
        TokenRepository().authDevice("article-test-device", "messaging-token").blockingGet()
        // the stand-in's hadith category holds 40 articles: a page of 32, then 8
        val model = ViewModelArticleList()
        model.initialize(PostCategory(id = 3, site = Site(id = 1)))
        // Local data must start as an empty list before anything is loaded.
        assertEquals(emptyList<Any>(), waitFor { model.localData.value })

        model.loadFirst()
        assertEquals(32, waitFor { model.globalData.value }.size)
        model.loadAfter()
        // Polls until the size moves off 32, which means the second page has arrived.
        val all = waitFor { model.globalData.value?.takeIf { it.size != 32 } }
        // 340 down to 301 is 40 ids, newest first across both pages.
        assertEquals((340L downTo 301L).toList(), all.map { it.id })

        // past the last page nothing more comes
        model.loadAfter()
        // There is no change to poll for, so a fixed pause gives the extra load time to land
        // before the size is checked to still be 40.
        Thread.sleep(500)
        assertEquals(40, waitFor { model.globalData.value }.size)

        // all[5] is id 335, the sixth article of the first page.
        SiteArticleManager().changeBookmark(all[5], true)
        val saved = ViewModelSaved()
        assertEquals(listOf(all[5].id), waitFor { saved.data.value }.map { it.id })
    }

    @Test
    fun aCategoryListsNoArticleOfACategoryWhoseIdHoldsItsDigits() {
        TokenRepository().authDevice("category-test-device", "messaging-token").blockingGet()
        val articles = GlobalContext.get().get<StockDatabase>().articleDao()
        // The insert runs on another thread and is joined, so both rows exist before the model
        // reads.
        thread { articles.insertAll(listOf(ArticleTable(id = 1, categoryId = 1), ArticleTable(id = 2, categoryId = 12))) }.join()
        val model = ViewModelArticleList()
        model.initialize(PostCategory(id = 1, site = Site(id = 1)))
        // Category 12 contains the digit 1, so a match on digits would also return row 2; only id
        // 1 may come back.
        assertEquals(listOf(1L), waitFor { model.localData.value }.map { it.id })
    }
}
