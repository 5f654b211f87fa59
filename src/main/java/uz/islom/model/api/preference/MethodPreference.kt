/*
 * Stores the prayer-time calculation settings: a method number, its name in four languages, fajr
 * and isha float values, a separate Ramadan isha value, an isha-in-minutes flag, the Asr rule and
 * the high-latitude rule. Each setter writes straight through, and each getter supplies a default,
 * so reads are valid before anything is saved. Enum settings are stored by their constant name.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

import uz.islom.model.entity.data.AsrCalculation
import uz.islom.model.entity.data.Content
import uz.islom.model.entity.data.HighLatitudeMethod

class MethodPreference(private val preferences: SharedPreferences) : BasePreference {

    var id: Int
        set(value) {
            preferences.edit().putInt("number", value).apply()
        }
        get() {
            return preferences.getInt("number", 1)
        }

    var name: Content
        set(value) {
            preferences.edit()
                .putString("name_uz", value.uz)
                .putString("name_oz", value.oz)
                .putString("name_en", value.en)
                .putString("name_ru", value.ru)
                .apply()
        }
        get() {
            // Only the uz name has a non-empty default, so for an unsaved method the oz, en and ru
            // names read as empty strings.
            val nameUZ = preferences.getString("name_uz", "O'zbekiston Musulmonlar idorasi") ?: "O'zbekiston Musulmonlar idorasi"
            val nameOZ = preferences.getString("name_oz", "") ?: ""
            val nameEN = preferences.getString("name_en", "") ?: ""
            val nameRU = preferences.getString("name_ru", "") ?: ""
            return Content(nameUZ, nameOZ, nameEN, nameRU)
        }

        var ishaInMinutes: Boolean
        set(value) {
            preferences.edit().putBoolean("isha_in_minutes", value).apply()
        }
        get() {
            return preferences.getBoolean("isha_in_minutes", false)
        }

    var fajr: Float
        set(value) {
            preferences.edit().putFloat("fajr", value).apply()
        }
        get() {
            return preferences.getFloat("fajr", 15f)
        }

    var isha: Float
        set(value) {
            preferences.edit().putFloat("isha", value).apply()
        }
        get() {
            return preferences.getFloat("isha", 15f)
        }

    /**
     * This value is kept under isha_ramadan, apart from isha, and both default to 15.
     */
    var ramadan: Float
        set(value) {
            preferences.edit().putFloat("isha_ramadan", value).apply()
        }
        get() {
            return preferences.getFloat("isha_ramadan", 15f)
        }

    var asrCalculation: AsrCalculation
        set(value) {
            preferences.edit().putString("asr_calculation", value.name).apply()
        }
        get() {
            // Only the name HANBALI_MALIKI_SHAFII is matched. A missing key, or any other stored
            // name, resolves to HANAFI.
            return when (preferences.getString("asr_calculation", null)) {
                AsrCalculation.HANBALI_MALIKI_SHAFII.name -> AsrCalculation.HANBALI_MALIKI_SHAFII
                else -> AsrCalculation.HANAFI
            }
        }

    var highLatitudeMethod: HighLatitudeMethod
        set(value) {
            preferences.edit().putString("high_latitude_method", value.name).apply()
        }
        get() {
            // The loop scans every enum constant by name, like valueOf but without throwing. An
            // unknown or missing name falls back to ANGULAR, so renaming a constant makes its
            // saved values read as ANGULAR.
            val value = preferences.getString("high_latitude_method", null)
            for (method in HighLatitudeMethod.values()) {
                if (method.name == value) return method
            }
            return HighLatitudeMethod.ANGULAR
        }

}
