/*
 * Hijri variant of the one-line salah widget: it reuses the parent's rendering unchanged and only
 * makes the date line show the Hijri label.
 */
package uz.islom.os.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class WidgetSalahTimesOneLineHijri : WidgetSalahTimesOneLine() {
    override val isGregorian = false

    companion object {
        /**
         * Targets this class's own component, because the parent's requestUpdate collects only ids
         * bound to the parent provider.
         */
        fun requestUpdate(context: Context) {
            Intent(
                context,
                WidgetSalahTimesOneLineHijri::class.java
            ).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(context).getAppWidgetIds(
                        ComponentName(context, WidgetSalahTimesOneLineHijri::class.java)
                    )
                )
            }.also { intent ->
                context.sendBroadcast(intent)
            }
        }
    }
}
