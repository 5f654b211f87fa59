/*
 * Reaches the profile page of the main activity through its navigation manager and taps the list
 * rows as a user would. Each test checks one row's effect: the theme toggle in the app's data, a
 * share chooser, the feedback page's mail and second action, and the about page's web view.
 * profile() stores the activity in a field that the other helpers and assertions read, so each
 * test calls it first. Robolectric records started activities and loaded web data, and the tests
 * read those records.
 */
package uz.islom.ui.fragment.settings

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.model.entity.data.Theme
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.ui.fragment.main.FragmentMain
import uz.islom.ui.fragment.main.FragmentProfile

/** The profile rows, tapped as a user does: night mode, share, feedback, about. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProfileTest : StandInServerTest() {

    /**
     * Set by profile(); being lateinit, it throws if it is read before that.
     */
    private lateinit var activity: ActivityMain

    /** The profile page of the main screen, after the intro. */
    private fun profile(): FragmentProfile {
        activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        // goToMain(2) opens the profile page, and the cast lets waitFor hand back a
        // FragmentProfile.
        activity.navigationManager!!.goToMain(2)
        return waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentMain }?.childFragmentManager?.fragments?.firstOrNull { it is FragmentProfile && it.view != null } as FragmentProfile? }
    }

    /** Taps the profile row at the position (language 0, share 3, feedback 4, other apps 5, night mode 6, about 7). */
    private fun FragmentProfile.tapRow(position: Int) {
        val list = requireView().findViewById<RecyclerView>(R.id.idRecyclerView)
        // measure(0, 0) passes an UNSPECIFIED spec of size 0. The layout of 1080 by 4000 px is
        // tall enough for rows down to position 7 to be bound.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The row's holder may only appear after a looper round, so it is polled.
        val row = waitFor { list.findViewHolderForAdapterPosition(position)?.itemView }
        clickable(row).performClick()
    }

    /**
     * Returns the view itself if it is clickable or has no children. Otherwise it searches each
     * child the same way and returns the first clickable result, falling back to the view itself.
     * For example, a row whose inner layout is clickable yields that layout.
     */
    private fun clickable(view: View): View =
        if (view.isClickable || view !is ViewGroup) view else view.children.map(::clickable).firstOrNull { it.isClickable } ?: view

    private fun shownTexts(root: View = activity.supportFragmentManager.fragments.last().requireView()): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView) out += view.text.toString()
            if (view is ViewGroup) view.children.forEach(::walk)
        }
        walk(root)
        return out
    }

    @Test
    fun nightModeDarkensTheScreensAndBack() {
        val profile = profile()
        val start = IslomUzApp.instance.appData.theme
        profile.tapRow(6)
        // Polls until the theme has moved away from its starting value.
        waitFor { IslomUzApp.instance.appData.theme.takeIf { it != start } }
        // The toggle goes between DARK and GREEN: a DARK start must end GREEN, and any other start
        // must end DARK.
        assertEquals(if (start == Theme.DARK) Theme.GREEN else Theme.DARK, IslomUzApp.instance.appData.theme)
        profile.tapRow(6)
        // A second tap must bring back exactly the starting theme.
        waitFor { IslomUzApp.instance.appData.theme.takeIf { it == start } }
    }

    @Test
    fun shareOffersTheAppsShareText() {
        profile().tapRow(3)
        // nextStartedActivity takes the next recorded start off the queue, so each call sees a
        // different intent.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
    }

    @Test
    fun feedbackWritesToTheServersAddresses() {
        profile().tapRow(4)
        val mail = waitFor { activity.supportFragmentManager.fragments.last().view?.findViewById<View>(R.id.idActionView) }
        // The click is inside the poll because the page may not be ready yet. Each round clicks
        // again and takes the next recorded start, until the intent wrapped in it carries a mailto
        // URI containing an "@".
        waitFor {
            mail.performClick()
            shadowOf(activity).nextStartedActivity?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.data?.toString()?.takeIf { it.startsWith("mailto:") && "@" in it }
        }
        // The second action's intent is read directly from its data, with no chooser around it.
        activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.idActionView2).performClick()
        assertEquals("https://t.me/example_support_bot", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun aboutShowsTheServersText() {
        profile().tapRow(7)
        // Finds the first WebView depth first and waits until data has been loaded into it with a
        // base URL.
        val web = waitFor { activity.supportFragmentManager.fragments.last().view?.let { root ->
            fun find(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
            find(root)?.takeIf { shadowOf(it).lastLoadDataWithBaseURL != null }
        } }
        // The pattern accepts several languages, so the check holds whichever language the app
        // shows.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(Regex("Namoz|Намоз|Prayer|Время")))
    }
}
