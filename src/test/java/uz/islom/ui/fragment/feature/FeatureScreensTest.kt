/*
 * Opens the main activity as on a fresh install, reaches each Home grid feature through its
 * navigationManager, and drives the screens by clicking views and idling the main looper. Every
 * wait goes through waitMoving, so delayed work can run between checks. Asma and Dua share
 * openFirstAndEnlarge, which opens a list's first entry and enlarges its text. Tasbih, Qaza and
 * Qibla check round counts, inclusive date arithmetic and the compass needle. The Qibla check uses
 * shadowed sensors and a location set through Koin.
 */
package uz.islom.ui.fragment.feature

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.data.PrayingTimesManager
import uz.islom.model.entity.data.Feature
import uz.islom.model.entity.data.GeoPoint
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.intro.FragmentIntro
import uz.islom.ui.qibla.QiblaActivity
import java.time.Duration

/** The Home grid's Asma, Dua, Tasbih, Qaza and Qibla screens, each as a user goes through it. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FeatureScreensTest : StandInServerTest() {

    /** Waits with the looper's clock moving on 100 ms a round. */
    private fun <T> waitMoving(what: () -> T?) = waitFor(200, Duration.ofMillis(100), 20, what)

    /** The main activity once its start (a fresh install: the intro) has settled. */
    private fun main(): ActivityMain {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        waitMoving { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        return activity
    }

    /**
     * Takes the newest fragment of type F that already has a view, so a fragment still being
     * created is skipped until its view exists. Because F is reified, the is-check and the cast
     * work at runtime.
     */
    private inline fun <reified F : Fragment> ActivityMain.shown(): F =
        waitMoving { supportFragmentManager.fragments.lastOrNull { it is F && it.view != null } as F? }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.textSize(id: Int) = findViewById<TextView>(id).textSize

    /**
     * single() throws unless exactly one view carries the description, so a missing or ambiguous
     * control fails the test at once.
     */
    private fun View.withDescription(description: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return found.single()
    }

    /** Opens the first entry of a list screen and returns the page, after making its text larger. */
    private fun ActivityMain.openFirstAndEnlarge(): View {
        // findViewHolderForAdapterPosition returns null until the newest fragment's list has laid
        // out row 0, so the wait ends once that row exists.
        val list = waitMoving {
            supportFragmentManager.fragments.last().view?.findViewById<RecyclerView>(R.id.idRecyclerView)
                ?.findViewHolderForAdapterPosition(0)?.itemView
        }
        list.performClick()
        // Either page type is accepted, which lets the Asma and Dua tests share this helper.
        val page = waitMoving { supportFragmentManager.fragments.lastOrNull { it is FragmentAsma || it is FragmentDua }?.view }
        val size = page.textSize(R.id.idTextView)
        assertTrue(size > 0)
        // The size control is found by its content description in the activity's current language,
        // read from its appLang.
        page.withDescription(appLang.common.fontSize).performClick()
        assertTrue(page.textSize(R.id.idTextView) > size)
        return page
    }

    @Test
    fun asmaListOpensANameWhosePageKeepsTheLargerText() {
        val activity = main()
        activity.navigationManager!!.goToFeature(Feature.ASMA)
        val page = activity.openFirstAndEnlarge()
        assertTrue(page.text(R.id.idTitleView).isNotBlank())
        assertTrue(page.text(R.id.idTextView).isNotBlank())
        val larger = page.textSize(R.id.idTextView)

        // Going back and opening the first entry again must start from the kept size, so one more
        // enlargement has to go past larger.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.openFirstAndEnlarge().let { assertTrue(it.textSize(R.id.idTextView) > larger) }
    }

    @Test
    fun duaListOpensADuaWhosePageKeepsTheLargerText() {
        val activity = main()
        activity.navigationManager!!.goToFeature(Feature.DUA)
        val page = activity.openFirstAndEnlarge()
        assertTrue(page.text(R.id.idTitleView).isNotBlank())
        assertTrue(page.text(R.id.idTextView).isNotBlank())
        val larger = page.textSize(R.id.idTextView)

        // Same persistence check as for Asma, here on the Dua list.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.openFirstAndEnlarge().let { assertTrue(it.textSize(R.id.idTextView) > larger) }
    }

    @Test
    fun tasbihRoundOf33IsCompletedAndTheCountsAreKept() {
        val activity = main()
        activity.navigationManager!!.goToFeature(Feature.TASBIH)
        var view = activity.shown<FragmentTasbih>().requireView()
        // Each click is followed by idling the main looper so its posted updates run before the
        // next click; 33 clicks fill one round.
        repeat(33) {
            view.findViewById<View>(R.id.idActionButton).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(view.findViewById<ViewGroup>(R.id.idTopLayout).findViewsWith("33/33"))

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.navigationManager!!.goToFeature(Feature.TASBIH)
        // The identity check waits for a newly created view, so the counts below come from the
        // reopened screen, not the one left behind.
        view = waitMoving { activity.shown<FragmentTasbih>().view?.takeIf { it !== view } }
        waitMoving { view.findViewById<ViewGroup>(R.id.idTopLayout).findViewsWith("33/33").takeIf { it } }
        view.findViewById<View>(R.id.idActionButton).performClick()
        // The 34th click starts a new round at 1/33, while the overall total keeps going: 33 + 1 =
        // 34 in the zikrAll text.
        waitMoving { view.findViewById<ViewGroup>(R.id.idTopLayout).findViewsWith("1/33").takeIf { it } }
        assertTrue(view.findViewById<ViewGroup>(R.id.idTopLayout).findViewsWith(activity.appLang.feature.zikrAll.format(34)))
    }

    /**
     * findViewsWithText matches substrings and ignores case, so the exact text is compared again;
     * without that, "1/33" would also match "11/33".
     */
    private fun View.findViewsWith(text: String): Boolean {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.any { (it as TextView).text.toString() == text }
    }

    @Test
    fun qazaDatesGiveTheDaysOfEachPrayerAndMinusLowersOne() {
        val activity = main()
        activity.navigationManager!!.goToFeature(Feature.QAZA)
        val view = activity.shown<FragmentQaza>().requireView()
        // The Qaza screen opens its date dialog by itself, and the wait ends once the latest
        // dialog is showing.
        val dialog = waitMoving { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val picker = dialog.findViewById<View>(android.R.id.content).findPicker()
        // DatePicker months are zero-based: 0 is January, and 1 below is February. The same dialog
        // object takes both dates, with OK clicked after each.
        picker.updateDate(2024, 0, 1)
        dialog.findViewById<View>(R.id.idButtonOkView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        picker.updateDate(2024, 1, 29)
        dialog.findViewById<View>(R.id.idButtonOkView).performClick()
        // 1 January to 29 February 2024, both counted: 31 + 29 days.
        waitMoving { view.text(R.id.idTextView7).takeIf { it == "60" } }
        assertEquals("60", view.text(R.id.idTextView12))

        // One press of the action lowers only the count in idTextView7, to 59, while idTextView8
        // keeps 60.
        view.findViewById<View>(R.id.idActionView).performClick()
        waitMoving { view.text(R.id.idTextView7).takeIf { it == "59" } }
        assertEquals("60", view.text(R.id.idTextView8))
    }

    /**
     * Searches depth-first for the first DatePicker. runCatching drops the ClassCastException of a
     * child that is neither a picker nor a group, and the NoSuchElementException of a group that
     * holds no picker.
     */
    private fun View.findPicker(): DatePicker =
        this as? DatePicker ?: (this as ViewGroup).let { group ->
            (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).findPicker() }.getOrNull() }
        }

    @Test
    fun qiblaFromTashkentShowsTheBearingAndTurnsWithTheCompass() {
        // The sensors are added before the activity is built, so they are already registered when
        // it starts.
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { sensors.addSensor(it) }
        val magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also { sensors.addSensor(it) }
        // The location goes to the same Koin-held PrayingTimesManager whose
        // currentLocationPublisher the last assertion inspects.
        GlobalContext.get().get<PrayingTimesManager>().changeCurrentLocation(GeoPoint(41.3111, 69.2797, "Tashkent"))

        val qibla = Robolectric.buildActivity(QiblaActivity::class.java).setup()
        val activity = qibla.get()
        // The wait ends at the first non-empty text, which is then compared whole with 240°. The
        // needle must start at that same angle, within one degree.
        val bearing = waitMoving { activity.findViewById<TextView>(R.id.idDistanceView).text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("240°", bearing)
        val needle = activity.findViewById<View>(R.id.idImageView)
        assertEquals(240f, needle.rotation, 1f)

        // Lying flat with its top to magnetic east: the needle turns back by those 90 degrees and the declination.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, 0f, 9.81f)).build())
        // 240 minus the 90 degrees gives the expected 150, and the ten-degree tolerance leaves
        // room for the declination.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, floatArrayOf(-20f, 0f, -40f)).build())
        assertEquals(150f, needle.rotation, 10f)

        // Closed, the screen no longer follows the place.
        qibla.pause().stop().destroy()
        // hasObservers is false only if the destroyed activity gave up its subscription to the
        // location.
        assertFalse(GlobalContext.get().get<PrayingTimesManager>().currentLocationPublisher.hasObservers())
    }
}
