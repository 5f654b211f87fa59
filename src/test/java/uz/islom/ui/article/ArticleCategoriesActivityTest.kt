/*
 * Drives the article categories screen and its repository against the server set up by
 * StandInServerTest. One test opens the screen for site 1 and counts its tabs. The other fetches
 * two sites in turn and checks that the first site's rows are still in the local database. Both
 * first register the device and block until that finishes.
 */
package uz.islom.ui.article

import android.content.Intent
import com.google.android.material.tabs.TabLayout
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.model.repo.CategoryRepository
import uz.islom.model.repo.TokenRepository

/** A site from the Site tab opens with a tab for each of its categories. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ArticleCategoriesActivityTest : StandInServerTest() {

    @Test
    fun aSiteOpensWithATabForEachOfItsCategories() {
        TokenRepository().authDevice("categories-test-device", "messaging-token").blockingGet()
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleCategoriesActivity::class.java)
            .putExtra("id", 1L).putExtra("title", "Islam and life")
        val activity = Robolectric.buildActivity(ArticleCategoriesActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Tabs arrive asynchronously, and takeIf yields null while the count is zero, so the wait
        // ends at the first filled tab layout.
        waitFor { tabs.tabCount.takeIf { it > 0 } }
        // the stand-in's site 1 has three categories
        assertEquals(3, tabs.tabCount)
    }

    @Test
    fun aSiteKeepsItsCachedCategoriesWhenAnotherSiteIsFetched() {
        TokenRepository().authDevice("categories-test-device", "messaging-token").blockingGet()
        val repository = CategoryRepository()
        val fetched = repository.getData(1).subscribeOn(Schedulers.io()).blockingGet()
        // Fetching site 2 after site 1 would expose a cache that replaced the stored rows instead
        // of adding to them.
        repository.getData(2).subscribeOn(Schedulers.io()).blockingGet()

        // site 1's categories are still in the database, for when the server can't be reached
        assertEquals(fetched.map { it.id }, repository.dao.getAll(1, 100, 0).blockingGet().map { it.id })
    }
}
