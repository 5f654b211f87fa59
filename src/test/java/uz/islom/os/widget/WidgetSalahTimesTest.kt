/*
 * Checks the two-line salah widget for Samarkand. A widget is created through the shadow
 * AppWidgetManager and filled by updateWidgets, and the main looper is idled so the update lands.
 * The rendered view must show the city and six HH:mm times in day order. A click on its root must
 * start ActivityMain with launch=salah.
 */
package uz.islom.os.widget

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.model.entity.data.GeoPoint
import uz.islom.ui.activity.ActivityMain

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WidgetSalahTimesTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theWidgetShowsTheCityAndSixTimesAndOpensTheDaysList() {
        val app = IslomUzApp.instance
        app.prayingTimesManager.changeCurrentLocation(GeoPoint(39.6542, 66.9597, "Samarkand"))
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val id = manager.createWidget(WidgetSalahTimesTwoLine::class.java, R.layout.widget_salah_two_line)
        // updateWidgets works through the main looper, so the idle that follows is needed before
        // getViewFor shows any text.
        app.updateWidgets()
        shadowOf(Looper.getMainLooper()).idle()

        val view = manager.getViewFor(id)
        assertEquals("Samarkand", view.findViewById<TextView>(R.id.cityView).text.toString())
        val times = listOf(R.id.timeViewFajr, R.id.timeViewSunrise, R.id.timeViewDhuhr, R.id.timeViewAsr, R.id.timeViewMaghrib, R.id.timeViewIsha)
            .map { view.findViewById<TextView>(it).text.toString() }
        assertTrue(times.toString(), times.all { it.matches(Regex("\\d\\d:\\d\\d")) })
        // The strings are zero-padded HH:mm, so sorting them as text matches clock order. Fajr
        // through isha must therefore already be ascending within one day.
        assertEquals(times.sorted(), times)

        view.findViewById<android.view.View>(R.id.idRootLayout).performClick()
        // nextStartedActivity returns the activity that the root's click intent started.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, started.component!!.className)
        assertEquals("salah", started.getStringExtra("launch"))
    }
}
