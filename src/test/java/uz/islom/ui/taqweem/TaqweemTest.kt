/*
 * Walks from the main activity through the Taqweem menu to the monthly timetable and checks it in
 * three steps. Today's month must have one row per day, and a row's times must match
 * GetDailyPrayingTimeCase for that date. Picking the next month in the toolbar's date dialog must
 * reload the list with that month's day count. The share action must start a send intent for a
 * JPEG written to filesDir.
 */
package uz.islom.ui.taqweem

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import uz.islom.R
import uz.islom.StandInServerTest
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.ext.toGregorianDate
import uz.islom.model.entity.data.Feature
import uz.islom.ui.activity.ActivityMain
import uz.islom.ui.fragment.intro.FragmentIntro
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Home's Taqweem → monthly timetable: this month's days with their times, the next month, share as JPEG. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class TaqweemTest : StandInServerTest() {

    @Test
    fun monthlyTimetableListsTheMonthAndSharesAJpeg() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is FragmentIntro } }
        activity.navigate(Feature.TAQWEEM)
        val menu = waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is TaqweemMenuFragment } }
        menu.requireView().findViewById<TextView>(R.id.itemMonthlyTime).performClick()
        val monthly = waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is MonthlyTaqweemFragment } as MonthlyTaqweemFragment? }

        val list = monthly.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val today = Calendar.getInstance()
        // getActualMaximum gives the days of the current month, 28 to 31, and the row count must
        // equal it.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), list.adapter!!.itemCount)

        // The first row on screen shows the same times as the day's list for that date.
        val times = GlobalContext.get().get<GetDailyPrayingTimeCase>()
        // The holder at adapter position 0 may not exist yet, so the first child's holder is the
        // fallback. Its bindingAdapterPosition gives the day, with position 0 being day 1.
        val row = waitFor { list.findViewHolderForAdapterPosition(0) ?: list.getChildAt(0)?.let { list.getChildViewHolder(it) } }
        val day = today.clone() as Calendar
        day.set(Calendar.DAY_OF_MONTH, row.bindingAdapterPosition + 1)
        val daily = times.getDailyTime(day.toGregorianDate())
        // Times are compared as HH:mm strings in the default locale, the same form as the row's
        // texts.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        val shown = listOf(R.id.fajrView, R.id.sunriseView, R.id.dhuhrView, R.id.asrView, R.id.maghreebView, R.id.ishaView)
            .map { row.itemView.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf(daily.fajr, daily.sunrise, daily.dhuhr, daily.asr, daily.maghreeb, daily.isha).map { format.format(it.time) }, shown)

        // Next month: its own number of days.
        val next = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1); add(Calendar.MONTH, 1) }
        val toolbar = monthly.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbarInclude)
        toolbar.menu.performIdentifierAction(R.id.actionSelectDate, 0)
        val picker = waitFor { ShadowDialog.getLatestDialog() as DatePickerDialog? }
        // next had day 1 set before the month was added, so it is the first of the following
        // month. For example, from 15 November it is 1 December, and 31 rows are expected.
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1)
        // The positive button confirms the date. The list then reloads, so the wait below ends on
        // the new month's row count.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { list.adapter!!.itemCount.takeIf { it == next.getActualMaximum(Calendar.DAY_OF_MONTH) } }
        // A day's times fall on that day, not on today.
        val nextDhuhr = Calendar.getInstance().apply { timeInMillis = times.getDailyTime(next.toGregorianDate()).dhuhr.time }
        // Both sides are reduced to Gregorian dates, so this holds only if the dhuhr returned for
        // next falls on next itself.
        assertEquals(next.toGregorianDate(), nextDhuhr.toGregorianDate())

        // Share: taqweem.jpg through the FileProvider.
        shadowOf(Looper.getMainLooper()).idle()
        // The looper is idled first, so pending main-thread work has run before the share action.
        toolbar.menu.performIdentifierAction(R.id.actionShare, 0)
        // The shadow records the send intent instead of starting another activity.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI must come from the uz.islom.provider FileProvider authority.
        assertEquals("uz.islom.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("taqweem.jpg"))
        // The file is read back from filesDir, and its first two bytes must be 0xFF 0xD8, the JPEG
        // start-of-image marker.
        val bytes = java.io.File(activity.filesDir, "taqweem.jpg").readBytes()
        assertEquals(0xFF.toByte(), bytes[0]); assertEquals(0xD8.toByte(), bytes[1])
    }
}
