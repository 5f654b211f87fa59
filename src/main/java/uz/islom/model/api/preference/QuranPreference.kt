/*
 * Stores Quran reader settings, a font name, a qori name and the last-read ayah, and each one has
 * a default when unset.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class QuranPreference(private val preferences: SharedPreferences) : BasePreference {

    var font: String
        set(value) {
            preferences.edit().putString("font", value).apply()
        }
        get() {
            return preferences.getString("font", "madina") ?: "madina"
        }

    var qori: String
        set(value) {
            preferences.edit().putString("qori", value).apply()
        }
        get() {
            return preferences.getString("qori", "husary") ?: "husary"
        }

    var lastReadAyah: Int
        set(value) {
            preferences.edit().putInt("last_read_ayah", value).apply()
        }
        get() {
            // A return of -1 means nothing has been saved, so a saved ayah can be told apart only
            // while saved values are never -1.
            return preferences.getInt("last_read_ayah", -1)
        }

}
