/*
 * Opens the main activity past its intro and sets a city through the prayer-times manager taken
 * from Koin. It then reads the texts of the home header by walking its view tree. The header must
 * show the city together with an HH:MM time and a line starting with "- ", and the news button
 * must show its dot. Switching the city must then change the first shown time while keeping the
 * same number of texts.
 */
package uz.islom.ui.fragment.main

import android.widget.TextView
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.data.PrayingTimesManager
import uz.islom.model.entity.data.GeoPoint
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.ui.layout.TopLayoutHome
import uz.islom.ui.view.ButtonNews

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FragmentHomeTest : StandInServerTest() {

    /**
     * Collects the trimmed text of every TextView under the header, depth first in child order.
     * The fixed order lets two reads of the same layout be compared position by position.
     */
    private fun TopLayoutHome.texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: android.view.View) {
            if (view is TextView) out += view.text.toString().trim()
            if (view is android.view.ViewGroup) view.children.forEach(::walk)
        }
        walk(this)
        return out
    }

    @Test
    fun homeShowsTheNextPrayerOfTheChosenCityAndTheUnreadNews() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // The intro has to be up before the navigation manager is used; goToMain(0) then opens the
        // home page.
        waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        val manager = GlobalContext.get().get<PrayingTimesManager>()
        manager.changeCurrentLocation(GeoPoint(39.6542, 66.9597, "Samarkand"))
        activity.navigationManager!!.goToMain(0)

        // The home fragment lives in FragmentMain's child manager; the view != null check skips an
        // instance whose view is not yet created.
        val home = waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentMain }?.childFragmentManager?.fragments?.firstOrNull { it is FragmentHome && it.view != null } }
        val header = home.requireView().findViewById<TopLayoutHome>(R.id.idTopLayout)
        // The header is read again until the city and a time are present together, so a
        // half-filled header keeps the poll going.
        val samarkand = waitFor { header.texts().takeIf { "Samarkand" in it && it.any { t -> t.matches(Regex("\\d\\d:\\d\\d")) } } }
        assertTrue(samarkand.any { it.startsWith("- ") })
        // the stand-in's news are unread: the news button shows its dot
        waitFor { activity.findViewById<ButtonNews>(R.id.idActionButton)?.takeIf { it.needShowDot } }

        manager.changeCurrentLocation(GeoPoint(41.3111, 69.2797, "Toshkent"))
        // The second read must differ from the first one with only the city name swapped. For
        // example, ["Samarkand", "05:12"] maps to ["Toshkent", "05:12"], and a header that only
        // renamed the city to that is refused.
        val tashkent = waitFor { header.texts().takeIf { "Toshkent" in it && it != samarkand.map { t -> if (t == "Samarkand") "Toshkent" else t } } }
        val time = Regex("\\d\\d:\\d\\d")
        assertNotEquals(samarkand.first { it.matches(time) }, tashkent.first { it.matches(time) })
        // An equal count shows that switching the city kept the same rows in the header.
        assertEquals(samarkand.size, tashkent.size)
    }
}
