/*
 * Upgrades stored settings step by step from the version saved in PreferencesStorage to version 4.
 * Each step runs only when the saved version is below its target, so a version-0 install runs all
 * four in order. The order matters because the last step reads coordinates the first one copies.
 * The storage is kept in a lateinit field that upgrade sets before any step runs.
 */
package uz.islom.data

import android.content.Context
import uz.islom.util.TimezoneMapper

object PreferencesMigration {

    private lateinit var preferences: PreferencesStorage

    fun upgrade(context: Context, preferences: PreferencesStorage) {
        this.preferences = preferences
        val version = preferences.version
        if (version < 1) {
            migrate_0_1(context)
        }
        if (version < 2) {
            migrate_1_2(context)
        }
        if (version < 3) {
            migrate_2_3(context)
        }
        if (version < 4) {
            migrate_3_4()
        }
        preferences.version = 4
    }

    private fun migrate_0_1(context: Context) {
        val store = context.getSharedPreferences("geo", Context.MODE_PRIVATE)
        // With no saved latitude there is nothing to move, and the old store is left as is.
        if (!store.contains("lat")) return
        // The old store holds floats, so they are widened to doubles.
        val lat = store.getFloat("lat", 0f).toDouble()
        val lon = store.getFloat("lng", 0f).toDouble()
        val name = store.getString("city", null) ?: ""
        preferences.currentLatitude = lat
        preferences.currentLongitude = lon
        preferences.currentLocationName = name
        store.edit().clear().apply()
    }

    private fun migrate_1_2(context: Context) {
        val store = context.getSharedPreferences("update", Context.MODE_PRIVATE)
        store.edit().remove("holiday").apply()
    }

    private fun migrate_2_3(context: Context) {
        val store = context.getSharedPreferences("app", Context.MODE_PRIVATE)
        // Absent keys fall back to these defaults, which then overwrite the stored values.
        preferences.themeId = store.getInt("theme", 1)
        preferences.langId = store.getInt("lang", 1)
        preferences.dayAdjustment = store.getInt("day_adjustment", 0)
        preferences.unreadNewsCount = store.getInt("news", 0)
        preferences.isBatteryOptimizationIgnoreShown = store.getBoolean("battery_optimization_ignore_shown", false)
        store.edit().clear().apply()
    }

    private fun migrate_3_4() {
        val latitude = preferences.currentLatitude
        val longitude = preferences.currentLongitude
        // A time zone is derived only when both coordinates are non-zero, treating zero as no
        // saved location.
        if (latitude != 0.0 && longitude != 0.0) {
            preferences.timeZoneName = TimezoneMapper.latLngToTimezoneString(latitude, longitude)
        }
    }

}
