package uz.islom.ui.article

import android.content.Intent
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.StandInServerTest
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
        // The tabs appear only once the categories load, so the wait lasts until there is at least
        // one.
        waitFor { tabs.tabCount.takeIf { it > 0 } }
        // the stand-in's site 1 has three categories
        assertEquals(3, tabs.tabCount)
    }
}
