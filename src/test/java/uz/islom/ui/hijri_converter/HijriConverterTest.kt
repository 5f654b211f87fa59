/*
 * Navigates the main activity to the Hijri converter and drives its two pagers of calendar pages,
 * one Hijri and one Gregorian. A year and a month are chosen through picker dialogs and a day is
 * tapped on the Hijri grid. The Gregorian pager must then follow to the matching page with the
 * matching day selected, and tapping a Gregorian day must move the Hijri selection back. The
 * helpers find the laid-out page of a pager, read the day cells of its grid and tap rows in the
 * latest dialog.
 */
package uz.islom.ui.hijri_converter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.intro.FragmentIntro

/**
 * The converter: the month picker and a day of the Hijri grid give 1 Ramadan 1448, which the
 * bundled mapping puts on 8 February 2027; picking 8 February gives 1 Ramadan back.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class HijriConverterTest : StandInServerTest() {

    /** The page of the pager for that year and month, once laid out. */
    private fun page(pager: ViewPager2, minYear: Int, year: Int, month: Int): CalendarView = waitFor {
        // The page index is twelve per year past the first year plus the zero-based month. Hijri
        // 1448 month 9 from 1317 gives 131 * 12 + 8 = 1580. Gregorian 2027 month 2 from 1900 gives
        // 127 * 12 + 1 = 1525.
        assertEquals((year - minYear) * 12 + month - 1, pager.currentItem)
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView as CalendarView?
    }

    /**
     * Children before index 7 of the grid are skipped; every later child is read as a day cell.
     */
    private fun CalendarView.days(): List<TextView> =
        (findViewById<ViewGroup>(R.id.calendarGridView)).let { grid -> (7 until grid.childCount).map { grid.getChildAt(it) as TextView } }

    /**
     * Taps the first cell whose text equals the day number.
     */
    private fun CalendarView.tapDay(day: Int) = days().first { it.text == "$day" }.performClick()

    /**
     * single fails unless exactly one cell is selected.
     */
    private fun CalendarView.selectedDay() = days().single { it.isSelected }.text.toString()

    @Test
    fun ramadanFirstConvertsBothWays() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        activity.navigate(Feature.HIJRI_CONVERTER)
        val fragment = waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is HijriConverterFragment } }
        val view = fragment.requireView()
        val hijriPager = view.findViewById<ViewPager2>(R.id.hijriPager)
        val gregorianPager = view.findViewById<ViewPager2>(R.id.gregorianPager)
        // Waits until the current page of the Hijri pager has a bound holder before its views are
        // read.
        waitFor { (hijriPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(hijriPager.currentItem) }

        // Year 1448 from the year picker, Ramadan from the month picker, then day 1.
        val current = (hijriPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(hijriPager.currentItem)!!.itemView as CalendarView
        current.findViewById<View>(R.id.calendarYearView).performClick()
        // The year row is the offset from 1317, which is 131 for 1448. The month row 8 is
        // zero-based, so it opens the page for month 9.
        pick(1448 - 1317)
        current.findViewById<View>(R.id.calendarMonthView).performClick()
        pick(8)
        page(hijriPager, 1317, 1448, 9).tapDay(1)

        // Day 1 of that Hijri month must land on Gregorian 2027 month 2 with day 8 selected.
        assertEquals("8", page(gregorianPager, 1900, 2027, 2).selectedDay())
        assertTrue(view.findViewById<TextView>(R.id.gregorianIntervalView).text.isNotBlank())

        // Another day, then 8 February back to 1 Ramadan.
        page(hijriPager, 1317, 1448, 9).tapDay(2)
        // The next Hijri day must move the Gregorian selection forward by one day as well.
        assertEquals("9", page(gregorianPager, 1900, 2027, 2).selectedDay())
        page(gregorianPager, 1900, 2027, 2).tapDay(8)
        assertEquals("1", page(hijriPager, 1317, 1448, 9).selectedDay())
    }

    /** Taps the row at that position of the picker dialog's list. */
    private fun pick(position: Int) {
        // Takes the dialog most recently shown, once it is showing.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        val row = waitFor {
            // Scrolling happens inside the poll because row 131 is bound only after the list has
            // scrolled and laid out.
            list.scrollToPosition(position)
            list.findViewHolderForAdapterPosition(position)
        }
        row.itemView.performClick()
        // Waiting for the dialog to close keeps the next pick from finding this same dialog.
        waitFor { (!dialog.isShowing).takeIf { it } }
    }
}
