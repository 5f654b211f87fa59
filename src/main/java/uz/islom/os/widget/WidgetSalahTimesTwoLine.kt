/*
 * Builds the content of a home-screen widget that shows today's six prayer times in two rows and
 * highlights the current one. onUpdate hands each widget id to updateAppWidget, which pulls the
 * repository and the two date and prayer-time use cases from Koin through the application object.
 * It then fills a RemoteViews with the labels, the city, the date line, formatted times and theme
 * colours, and pushes it to AppWidgetManager. requestUpdate lets other code trigger the same path
 * by broadcasting an update for every placed instance of this provider.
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
import uz.islom.ext.today
import uz.islom.model.entity.data.Salah
import uz.islom.model.repo.AppRepository
import uz.islom.ui.activity.ActivityMain

/**
 * Holds no state of its own; each update reads language, city, theme and times again from the
 * injected objects.
 */
class WidgetSalahTimesTwoLine : AppWidgetProvider() {
    /**
     * The system passes every id of this provider due for refresh, and each id gets its own
     * freshly built RemoteViews.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        appWidgetIds.forEach { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {
    }


    /**
     * updateAppWidget and requestUpdate sit here so they can be called without a provider
     * instance.
     */
    companion object {

        /**
         * Each call rebuilds the whole view from scratch, so nothing carries over from an earlier
         * update. It requires the application context to be an IslomUzApp, since the cast fails
         * otherwise. The Koin lookups resolve through that object.
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val app = context.applicationContext as IslomUzApp

            val repo = app.get<AppRepository>()
            val gregorianToHijriCase = app.get<GregorianToHijriCase>()
            val getDailyPrayingTimeCase = app.get<GetDailyPrayingTimeCase>()

            // Today's date converted with the Hijri use case; only its weekday and Gregorian parts
            // are used below.
            val scheduleWeek = today().getDateStateTemp(gregorianToHijriCase)
            val basePrayTimes = getDailyPrayingTimeCase.getDailyTime(today()).toList()
            // The weekday and Gregorian date joined into one text in the user's chosen language.
            val dateWeek = grigorianDateTimeToTextWithWeek(scheduleWeek.aWeek, scheduleWeek.grigorian, repo.lang)


            // Construct the RemoteViews object
            val widgetView = RemoteViews(context.packageName, R.layout.widget_salah_two_line)

            // openApp click
            val intent = Intent(context, ActivityMain::class.java)
            // NEW_TASK is needed to start an activity from outside one; CLEAR_TASK drops any
            // existing task, so the app opens fresh.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Passed to ActivityMain under the key "launch" with the value "salah".
            intent.putExtra("launch", "salah")
            // Request code 50 keeps this PendingIntent apart from others that target the same
            // activity with another code.
            val pendingIntent = PendingIntent.getActivity(
                context, 50, intent, PendingIntent.FLAG_IMMUTABLE
            )

            // Binding the click to the root layout makes a tap anywhere on the widget open the
            // app.
            widgetView.setOnClickPendingIntent(R.id.idRootLayout, pendingIntent)


            // The label for each cell comes from the enum constant's name passed through getText
            // with the current language.
            widgetView.setTextViewText(R.id.textViewFajr, Salah.FAJR.name.getText(repo.lang))
            widgetView.setTextViewText(R.id.textViewSunrise, Salah.SUNRISE.name.getText(repo.lang))
            widgetView.setTextViewText(R.id.textViewDhuhr, Salah.DHUHR.name.getText(repo.lang))
            widgetView.setTextViewText(R.id.textViewAsr, Salah.ASR.name.getText(repo.lang))
            widgetView.setTextViewText(R.id.textViewMaghrib, Salah.MAGHRIB.name.getText(repo.lang))
            widgetView.setTextViewText(R.id.textViewIsha, Salah.ISHA.name.getText(repo.lang))


            // Shows the city name from the repository's stored geo point.
            widgetView.setTextViewText(R.id.cityView, repo.geoPoint.city)
            widgetView.setTextViewText(R.id.dateView, dateWeek)

            // TIME
            basePrayTimes.find { it.salah.id == Salah.FAJR.id }?.let {
                // HH:mm is a 24-hour clock, so a time of 5:07 pm shows as "17:07"; if a prayer has
                // no matching entry, its time view keeps whatever the layout holds.
                val bTimeView = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(it.time)

                widgetView.setTextViewText(R.id.timeViewFajr, bTimeView)
            }

            basePrayTimes.find { it.salah.id == Salah.SUNRISE.id }?.let {
                val bTimeView = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(it.time)

                widgetView.setTextViewText(R.id.timeViewSunrise, bTimeView)
            }


            basePrayTimes.find { it.salah.id == Salah.DHUHR.id }?.let {
                val bTimeView = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(it.time)

                widgetView.setTextViewText(R.id.timeViewDhuhr, bTimeView)
            }

            basePrayTimes.find { it.salah.id == Salah.ASR.id }?.let {
                val bTimeView = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(it.time)

                widgetView.setTextViewText(R.id.timeViewAsr, bTimeView)
            }

            basePrayTimes.find { it.salah.id == Salah.MAGHRIB.id }?.let {
                val bTimeView = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(it.time)

                widgetView.setTextViewText(R.id.timeViewMaghrib, bTimeView)
            }

            // findLast takes the last entry with Isha's id, so if the list holds more than one,
            // the later one in list order is shown.
            basePrayTimes.findLast { it.salah.id == Salah.ISHA.id }?.let {
                val bTimeView = SimpleDateFormat("HH:mm", Locale.getDefault())
                    .format(it.time)

                widgetView.setTextViewText(R.id.timeViewIsha, bTimeView)
            }


            // Set selected salah color
            basePrayTimes.last { it.time <= System.currentTimeMillis() }.let { model ->

                Timber.e(model.salah.toString())

                // Set all default color by theme
                widgetView.setInt(R.id.salahInfoView, "setImageResource", R.drawable.bg_widget_info)
                // Every cell is first given its unselected look; RemoteViews actions run in order,
                // so the selected styling set later in the when overrides one cell.
                widgetView.setInt(R.id.salahInfoView, "setColorFilter", repo.theme.widget.infoBgColor)

                widgetView.setInt(R.id.salahBgTopView, "setImageResource", R.drawable.bg_widget_salah_top)
                // The top strip uses salahBgColor and the bottom strip uses infoBgColor. The
                // unselected cells follow the same split: Fajr, Sunrise and Dhuhr use the top
                // colour, and Asr, Maghrib and Isha use the bottom colour.
                widgetView.setInt(R.id.salahBgTopView, "setColorFilter", repo.theme.widget.salahBgColor)

                widgetView.setInt(R.id.salahBgBottomView, "setImageResource", R.drawable.bg_widget_salah_bottom)
                widgetView.setInt(R.id.salahBgBottomView, "setColorFilter", repo.theme.widget.infoBgColor)

                // FAJR
                widgetView.setInt(R.id.bgViewFajr, "setImageResource", R.drawable.bg_widget_unselected_salah)
                // Fajr, Sunrise and Dhuhr make up the first row.
                widgetView.setInt(R.id.bgViewFajr, "setColorFilter", repo.theme.widget.salahBgColor)
                widgetView.setTextColor(R.id.timeViewFajr, repo.theme.widget.salahTextColor)

                // SUNRISE
                widgetView.setInt(R.id.bgViewSunrise, "setImageResource", R.drawable.bg_widget_unselected_salah)
                widgetView.setInt(R.id.bgViewSunrise, "setColorFilter", repo.theme.widget.salahBgColor)
                widgetView.setTextColor(R.id.timeViewSunrise, repo.theme.widget.salahTextColor)

                // DHUHR
                widgetView.setInt(R.id.bgViewDhuhr, "setImageResource", R.drawable.bg_widget_unselected_salah)
                widgetView.setInt(R.id.bgViewDhuhr, "setColorFilter", repo.theme.widget.salahBgColor)
                widgetView.setTextColor(R.id.timeViewDhuhr, repo.theme.widget.salahTextColor)

                // ASR
                widgetView.setInt(R.id.bgViewAsr, "setImageResource", R.drawable.bg_widget_unselected_salah)
                // Asr, Maghrib and Isha make up the second row.
                widgetView.setInt(R.id.bgViewAsr, "setColorFilter", repo.theme.widget.infoBgColor)
                widgetView.setTextColor(R.id.timeViewAsr, repo.theme.widget.salahTextColor)

                // MAGHRIB
                widgetView.setInt(R.id.bgViewMaghrib, "setImageResource", R.drawable.bg_widget_unselected_salah)
                widgetView.setInt(R.id.bgViewMaghrib, "setColorFilter", repo.theme.widget.infoBgColor)
                widgetView.setTextColor(R.id.timeViewMaghrib, repo.theme.widget.salahTextColor)

                // ISHA
                widgetView.setInt(R.id.bgViewIsha, "setImageResource", R.drawable.bg_widget_unselected_salah)
                widgetView.setInt(R.id.bgViewIsha, "setColorFilter", repo.theme.widget.infoBgColor)
                widgetView.setTextColor(R.id.timeViewIsha, repo.theme.widget.salahTextColor)

                // set color by salah
                when (model.salah) {
                    // model is the last list entry whose time is at or before now; last throws
                    // unless such an entry exists. With entries in time order, at 14:00 with Dhuhr
                    // at 12:30 and Asr at 15:40, it picks Dhuhr. NEXT_FAJR shares the Fajr cell
                    // because the widget has only six cells.
                    Salah.FAJR, Salah.NEXT_FAJR -> {
                        widgetView.setInt(R.id.bgViewFajr, "setImageResource", R.drawable.bg_widget_selected_salah)
                        widgetView.setInt(R.id.bgViewFajr, "setColorFilter", repo.theme.widget.actionBgColor)
                        widgetView.setTextColor(R.id.timeViewFajr, repo.theme.widget.actionTextColor)
                    }
                    Salah.SUNRISE -> {
                        widgetView.setInt(R.id.bgViewSunrise, "setImageResource", R.drawable.bg_widget_selected_salah)
                        widgetView.setInt(R.id.bgViewSunrise, "setColorFilter", repo.theme.widget.actionBgColor)
                        widgetView.setTextColor(R.id.timeViewSunrise, repo.theme.widget.actionTextColor)
                    }
                    Salah.DHUHR -> {
                        widgetView.setInt(R.id.bgViewDhuhr, "setImageResource", R.drawable.bg_widget_selected_salah)
                        widgetView.setInt(R.id.bgViewDhuhr, "setColorFilter", repo.theme.widget.actionBgColor)
                        widgetView.setTextColor(R.id.timeViewDhuhr, repo.theme.widget.actionTextColor)
                    }
                    Salah.ASR -> {
                        widgetView.setInt(R.id.bgViewAsr, "setImageResource", R.drawable.bg_widget_selected_salah)
                        widgetView.setInt(R.id.bgViewAsr, "setColorFilter", repo.theme.widget.actionBgColor)
                        widgetView.setTextColor(R.id.timeViewAsr, repo.theme.widget.actionTextColor)
                    }
                    Salah.MAGHRIB -> {
                        widgetView.setInt(R.id.bgViewMaghrib, "setImageResource", R.drawable.bg_widget_selected_salah)
                        widgetView.setInt(R.id.bgViewMaghrib, "setColorFilter", repo.theme.widget.actionBgColor)
                        widgetView.setTextColor(R.id.timeViewMaghrib, repo.theme.widget.actionTextColor)
                    }
                    // LAST_ISHA also lights the Isha cell, as there is no separate cell for it.
                    Salah.ISHA, Salah.LAST_ISHA -> {
                        widgetView.setInt(R.id.bgViewIsha, "setImageResource", R.drawable.bg_widget_selected_salah)
                        widgetView.setInt(R.id.bgViewIsha, "setColorFilter", repo.theme.widget.actionBgColor)
                        widgetView.setTextColor(R.id.timeViewIsha, repo.theme.widget.actionTextColor)
                    }
                }

            }


            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        }

        /**
         * Sends an update broadcast that reaches this provider, which then runs onUpdate for the
         * listed ids.
         */
        fun requestUpdate(context: Context) {
            val intent = Intent(context, WidgetSalahTimesTwoLine::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val widgetManager = AppWidgetManager.getInstance(context)
            // Collects the ids of every placed instance of this widget; when none is placed, the
            // array is empty and onUpdate loops over nothing.
            val ids = widgetManager.getAppWidgetIds(ComponentName(context, WidgetSalahTimesTwoLine::class.java))

            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            // Without the ids extra, the provider's onUpdate would have no widgets to refresh.
            context.sendBroadcast(intent)

        }
    }

}
