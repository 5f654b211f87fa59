/*
 * Persists four Int counters in SharedPreferences, and every setter saves with apply().
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class ZikrPreference(private val preferences: SharedPreferences) {

    var current: Int
        get() = preferences.getInt("current", 0)
        set(value) {
            preferences.edit().putInt("current", value).apply()
        }

    var all: Int
        get() = preferences.getInt("all", 0)
        set(value) {
            preferences.edit().putInt("all", value).apply()
        }

    /**
     * Unlike the other counters, max reads as 33 rather than 0 when it was never stored, so a
     * fresh install starts with that value.
     */
    var max: Int
        get() = preferences.getInt("max", 33)
        set(value) {
            preferences.edit().putInt("max", value).apply()
        }

    var reaction: Int
        get() = preferences.getInt("reaction", 0)
        set(value) {
            preferences.edit().putInt("reaction", value).apply()
        }

}
