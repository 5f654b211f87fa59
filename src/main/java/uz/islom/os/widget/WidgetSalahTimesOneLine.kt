/*
 * Renders a one-row app widget with today's six prayer names and HH:mm times, the city, a date
 * label and a highlight on the current prayer slot, then pushes it to each widget id. onUpdate
 * passes each id to updateAppWidget, which gets the repository and two use cases through Koin on
 * the application object. It builds both date labels and fills the name and time text views. It
 * then paints every slot as unselected and recolors only the slot whose time was passed most
 * recently. isGregorian decides which date label is shown, and requestUpdate in the companion
 * re-triggers onUpdate through a broadcast.
 */
package uz.islom.os.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import java.text.SimpleDateFormat
import java.util.Locale

import org.koin.core.component.get

import timber.log.Timber

import uz.islom.IslomUzApp
import uz.islom.R
import uz.islom.domain.entity.toList
import uz.islom.domain.interactor.GetDailyPrayingTimeCase
import uz.islom.domain.interactor.GregorianToHijriCase
import uz.islom.ext.getDateStateTemp
import uz.islom.ext.grigorianDateTimeToTextWithWeek
import uz.islom.ext.hijriDateTimeToTextWithWeek
import uz.islom.ext.today
import uz.islom.model.entity.data.Salah
import uz.islom.model.entity.data.SalahTime
import uz.islom.model.repo.AppRepository
import uz.islom.ui.activity.ActivityMain

/**
 * Implementation of App Widget functionality.
 */
open class WidgetSalahTimesOneLine : AppWidgetProvider() {

    /**
     * The dateView text uses grLabel when this is true and hiLabel otherwise; subclasses override
     * it to switch the label without touching the rendering code.
     */
    open val isGregorian get() = true

    /**
     * Builds a complete RemoteViews from scratch on every call, so nothing from an earlier render
     * carries over; everything runs on the caller's thread, including the prayer-time lookup.
     */
    private fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // The cast needs the application context to be an IslomUzApp, and each get() resolves its
        // type through Koin on that object, so these bindings must exist before any widget update
        // arrives.
        val app = context.applicationContext as IslomUzApp
        val appRepository: AppRepository = app.get()
        val gthc: GregorianToHijriCase = app.get()
        val gdptc: GetDailyPrayingTimeCase = app.get()
        val dateState = today().getDateStateTemp(gthc)
        // The order of this list matters below: find keeps the first match, findLast keeps the
        // last match, and last picks the current slot by position, not by the earliest or latest
        // time.
        val dailyPrayingList: List<SalahTime> = gdptc.getDailyTime(today()).toList()

        // Both labels are computed on every update even though only one reaches the view; both use
        // the same weekday from dateState and the repository language.
        val grLabel =
            grigorianDateTimeToTextWithWeek(dateState.aWeek, dateState.grigorian, appRepository.lang)
        val hiLabel = hijriDateTimeToTextWithWeek(
            dateState.aWeek,
            dateState.hijri,
            appRepository.lang
        )


        // Every view id set below must exist in this layout, or the host fails to apply the views.
        val views = RemoteViews(context.packageName, R.layout.widget_salah_one_line)

        // NEW_TASK together with CLEAR_TASK starts ActivityMain in a fresh task from outside any
        // activity, and the "launch" extra set to "salah" tags where the tap came from.
        val intent = Intent(context, ActivityMain::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("launch", "salah")
        }

        // Every widget id gets the same request code 50 and an equal intent, so they share one
        // PendingIntent; FLAG_IMMUTABLE keeps the launcher from altering its extras.
        views.setOnClickPendingIntent(
            R.id.idRootLayout,
            PendingIntent.getActivity(
                context,
                50,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Each prayer label is the enum constant's name passed through getText with the repository
        // language, not a string resource.
        views.setTextViewText(
            R.id.textViewFajr,
            Salah.FAJR.name.getText(appRepository.lang)
        )
        views.setTextViewText(
            R.id.textViewSunrise,
            Salah.SUNRISE.name.getText(appRepository.lang)
        )
        views.setTextViewText(
            R.id.textViewDhuhr,
            Salah.DHUHR.name.getText(appRepository.lang)
        )
        views.setTextViewText(
            R.id.textViewAsr,
            Salah.ASR.name.getText(appRepository.lang)
        )
        views.setTextViewText(
            R.id.textViewMaghrib,
            Salah.MAGHRIB.name.getText(appRepository.lang)
        )
        views.setTextViewText(
            R.id.textViewIsha,
            Salah.ISHA.name.getText(appRepository.lang)
        )
        // The city shown is whatever geoPoint holds at render time; the widget changes only on the
        // next update.
        views.setTextViewText(R.id.cityView, appRepository.geoPoint.city)
        views.setTextViewText(R.id.dateView, if (isGregorian) grLabel else hiLabel)
        // If no entry has this id, the time view keeps the text from the layout. The format is
        // 24-hour with two-digit fields, so 5:07 pm shows as "17:05"-style "17:07".
        dailyPrayingList.find { it.salah.id == Salah.FAJR.id }?.let {
            views.setTextViewText(
                R.id.timeViewFajr,
                SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(it.time)
            )
        }
        dailyPrayingList.find { it.salah.id == Salah.SUNRISE.id }?.let {
            views.setTextViewText(
                R.id.timeViewSunrise,
                SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(it.time)
            )
        }
        dailyPrayingList.find { it.salah.id == Salah.DHUHR.id }?.let {
            views.setTextViewText(
                R.id.timeViewDhuhr,
                SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(it.time)
            )
        }
        dailyPrayingList.find { it.salah.id == Salah.ASR.id }?.let {
            views.setTextViewText(
                R.id.timeViewAsr,
                SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(it.time)
            )
        }
        dailyPrayingList.find { it.salah.id == Salah.MAGHRIB.id }?.let {
            views.setTextViewText(
                R.id.timeViewMaghrib,
                SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(it.time)
            )
        }
        // Isha uses findLast, unlike the other slots, so if the list holds more than one entry
        // with Isha's id, the later one's time is shown.
        dailyPrayingList.findLast { it.salah.id == Salah.ISHA.id }?.let {
            views.setTextViewText(
                R.id.timeViewIsha,
                SimpleDateFormat(
                    "HH:mm",
                    Locale.getDefault()
                ).format(it.time)
            )
        }

        // The current slot is the last entry, by list position, whose time is at or before now.
        // With Fajr 05:00, Sunrise 06:30 and Dhuhr 12:30, a render at 13:00 selects Dhuhr. last
        // throws NoSuchElementException when no entry qualifies, so the list must hold one that
        // has already passed.
        dailyPrayingList.last { it.time <= System.currentTimeMillis() }.also {
            // Logs the chosen prayer at error level on every update.
            Timber.e(it.salah.toString())

            // setInt calls the named ImageView methods by reflection; the info strip and the
            // bottom strip share infoBgColor, and the top strip uses salahBgColor.
            views.setInt(R.id.salahInfoView, "setImageResource", R.drawable.bg_widget_info)
            views.setInt(
                R.id.salahInfoView,
                "setColorFilter",
                appRepository.theme.widget.infoBgColor
            )
            views.setInt(R.id.salahBgTopView, "setImageResource", R.drawable.bg_widget_salah_top)
            views.setInt(
                R.id.salahBgTopView,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setInt(
                R.id.salahBgBottomView,
                "setImageResource",
                R.drawable.bg_widget_salah_bottom
            )
            views.setInt(
                R.id.salahBgBottomView,
                "setColorFilter",
                appRepository.theme.widget.infoBgColor
            )

            // Every slot is first given the unselected drawable and colors, so the when below only
            // has to override one slot and each slot ends up with an explicit state.
            views.setInt(
                R.id.bgViewFajr,
                "setImageResource",
                R.drawable.bg_widget_unselected_salah
            )
            views.setInt(
                R.id.bgViewFajr,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setTextColor(
                R.id.timeViewFajr,
                appRepository.theme.widget.salahTextColor
            )
            views.setInt(
                R.id.bgViewSunrise,
                "setImageResource",
                R.drawable.bg_widget_unselected_salah
            )
            views.setInt(
                R.id.bgViewSunrise,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setTextColor(
                R.id.timeViewSunrise,
                appRepository.theme.widget.salahTextColor
            )
            views.setInt(
                R.id.bgViewDhuhr,
                "setImageResource",
                R.drawable.bg_widget_unselected_salah
            )
            views.setInt(
                R.id.bgViewDhuhr,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setTextColor(
                R.id.timeViewDhuhr,
                appRepository.theme.widget.salahTextColor
            )
            views.setInt(
                R.id.bgViewAsr,
                "setImageResource",
                R.drawable.bg_widget_unselected_salah
            )
            views.setInt(
                R.id.bgViewAsr,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setTextColor(
                R.id.timeViewAsr,
                appRepository.theme.widget.salahTextColor
            )
            views.setInt(
                R.id.bgViewMaghrib,
                "setImageResource",
                R.drawable.bg_widget_unselected_salah
            )
            views.setInt(
                R.id.bgViewMaghrib,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setTextColor(
                R.id.timeViewMaghrib,
                appRepository.theme.widget.salahTextColor
            )
            views.setInt(
                R.id.bgViewIsha,
                "setImageResource",
                R.drawable.bg_widget_unselected_salah
            )
            views.setInt(
                R.id.bgViewIsha,
                "setColorFilter",
                appRepository.theme.widget.salahBgColor
            )
            views.setTextColor(
                R.id.timeViewIsha,
                appRepository.theme.widget.salahTextColor
            )

            // NEXT_FAJR lights the Fajr slot and LAST_ISHA lights the Isha slot; any other value
            // matches the empty else branch, which leaves all six slots unselected.
            when (it.salah) {
                Salah.FAJR, Salah.NEXT_FAJR -> {
                    views.setInt(
                        R.id.bgViewFajr,
                        "setImageResource",
                        R.drawable.bg_widget_selected_salah
                    )
                    views.setInt(
                        R.id.bgViewFajr,
                        "setColorFilter",
                        appRepository.theme.widget.actionBgColor
                    )
                    views.setTextColor(
                        R.id.timeViewFajr,
                        appRepository.theme.widget.actionTextColor
                    )
                }
                Salah.SUNRISE -> {
                    views.setInt(
                        R.id.bgViewSunrise,
                        "setImageResource",
                        R.drawable.bg_widget_selected_salah
                    )
                    views.setInt(
                        R.id.bgViewSunrise,
                        "setColorFilter",
                        appRepository.theme.widget.actionBgColor
                    )
                    views.setTextColor(
                        R.id.timeViewSunrise,
                        appRepository.theme.widget.actionTextColor
                    )
                }
                Salah.DHUHR -> {
                    views.setInt(
                        R.id.bgViewDhuhr,
                        "setImageResource",
                        R.drawable.bg_widget_selected_salah
                    )
                    views.setInt(
                        R.id.bgViewDhuhr,
                        "setColorFilter",
                        appRepository.theme.widget.actionBgColor
                    )
                    views.setTextColor(
                        R.id.timeViewDhuhr,
                        appRepository.theme.widget.actionTextColor
                    )
                }
                Salah.ASR -> {
                    views.setInt(
                        R.id.bgViewAsr,
                        "setImageResource",
                        R.drawable.bg_widget_selected_salah
                    )
                    views.setInt(
                        R.id.bgViewAsr,
                        "setColorFilter",
                        appRepository.theme.widget.actionBgColor
                    )
                    views.setTextColor(
                        R.id.timeViewAsr,
                        appRepository.theme.widget.actionTextColor
                    )
                }
                Salah.MAGHRIB -> {
                    views.setInt(
                        R.id.bgViewMaghrib,
                        "setImageResource",
                        R.drawable.bg_widget_selected_salah
                    )
                    views.setInt(
                        R.id.bgViewMaghrib,
                        "setColorFilter",
                        appRepository.theme.widget.actionBgColor
                    )
                    views.setTextColor(
                        R.id.timeViewMaghrib,
                        appRepository.theme.widget.actionTextColor
                    )
                }
                Salah.ISHA, Salah.LAST_ISHA -> {
                    views.setInt(
                        R.id.bgViewIsha,
                        "setImageResource",
                        R.drawable.bg_widget_selected_salah
                    )
                    views.setInt(
                        R.id.bgViewIsha,
                        "setColorFilter",
                        appRepository.theme.widget.actionBgColor
                    )
                    views.setTextColor(
                        R.id.timeViewIsha,
                        appRepository.theme.widget.actionTextColor
                    )
                }
                else -> {
                }
            }
        }

        // Replaces the widget's whole view hierarchy with these views, not a partial update.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * The system calls this on its update schedule, and requestUpdate's broadcast also calls it;
     * each id is rendered separately and repeats the repository and use-case work.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    companion object {

        /**
         * Sends an explicit broadcast to this provider with every id bound to its own component.
         * AppWidgetProvider routes ACTION_APPWIDGET_UPDATE to onUpdate only when that id array is
         * non-empty, and ids belonging to the Hijri subclass's component are not included.
         */
        fun requestUpdate(context: Context) {
            Intent(
                context,
                WidgetSalahTimesOneLine::class.java
            ).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context).getAppWidgetIds(
                        ComponentName(context, WidgetSalahTimesOneLine::class.java)
                    )
                )
            }.also { intent ->
                context.sendBroadcast(intent)
            }
        }
    }
}
