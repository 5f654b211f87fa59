/*
 * Opens one named SharedPreferences file per feature and wraps it in that feature's typed
 * preference class. Each call makes a new wrapper, but Android caches SharedPreferences by name,
 * so all wrappers for one feature share the same data. Every file is opened with mode, which
 * starts as MODE_PRIVATE, so only this app can read it.
 */
package uz.islom.stock

import android.content.Context
import android.content.Context.MODE_PRIVATE
import uz.islom.model.api.preference.AboutPreference
import uz.islom.model.api.preference.AdjustmentPreference
import uz.islom.model.api.preference.ArticlePreference
import uz.islom.model.api.preference.DevicePreference
import uz.islom.model.api.preference.FeedbackPreference
import uz.islom.model.api.preference.GeoPointPreference
import uz.islom.model.api.preference.HolidayPreference
import uz.islom.model.api.preference.MethodPreference
import uz.islom.model.api.preference.NotificationPreference
import uz.islom.model.api.preference.QuranPreference
import uz.islom.model.api.preference.StatePreference
import uz.islom.model.api.preference.TokenPreference
import uz.islom.model.api.preference.UpdatePreference
import uz.islom.model.api.preference.ZikrPreference

class StockPreference(val context: Context) : StockBase {
    /**
     * All getters below pass this same mode when opening their file.
     */
    private var mode = MODE_PRIVATE

    fun zikrPreference(): ZikrPreference {
        // The file name is what finds the stored data, so renaming any of these strings makes that
        // feature start from an empty file.
        return ZikrPreference(context.getSharedPreferences("zikr", mode))
    }

    fun quranPreference(): QuranPreference {
        return QuranPreference(context.getSharedPreferences("quran", mode))
    }

    fun devicePreference(): DevicePreference {
        return DevicePreference(context.getSharedPreferences("device", mode))
    }

    fun aboutPreference(): AboutPreference {
        return AboutPreference(context.getSharedPreferences("about", mode))
    }

    fun articlePreference(): ArticlePreference {
        return ArticlePreference(context.getSharedPreferences("article", mode))
    }

    fun updatePreference(): UpdatePreference {
        return UpdatePreference(context.getSharedPreferences("update", mode))
    }

    fun methodPreference(): MethodPreference {
        return MethodPreference(context.getSharedPreferences("method", mode))
    }

    fun holidayPreference(): HolidayPreference {
        return HolidayPreference(context.getSharedPreferences("holiday", mode))
    }

    /**
     * The file for this one is named geo, not geoPoint.
     */
    fun geoPointPreference(): GeoPointPreference {
        return GeoPointPreference(context.getSharedPreferences("geo", mode))
    }

    fun tokenPreference(): TokenPreference {
        return TokenPreference(context.getSharedPreferences("token", mode))
    }

    fun statePreference(): StatePreference {
        return StatePreference(context.getSharedPreferences("state", mode))
    }

    fun notificationPreference(): NotificationPreference {
        return NotificationPreference(context.getSharedPreferences("notification", mode))
    }

    fun adjustmentPreference(): AdjustmentPreference {
        return AdjustmentPreference(context.getSharedPreferences("adjustment", mode))
    }

    fun feedbackPreference(): FeedbackPreference {
        return FeedbackPreference(context.getSharedPreferences("feedback", mode))
    }
}
