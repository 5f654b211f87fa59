/*
 * Saves a location as a float latitude and longitude plus a city name. The coordinates read as 0
 * and the city reads as a fixed default string until they are set.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class GeoPointPreference(private val preferences: SharedPreferences) : BasePreference {

    /**
     * Float storage keeps about seven significant digits, so saved coordinates are rounded.
     */
    var lat: Float
        get() = preferences.getFloat("lat", 0f)
        set(value) {
            preferences.edit().putFloat("lat", value).apply()
        }

    var lng: Float
        get() = preferences.getFloat("lng", 0f)
        set(value) {
            preferences.edit().putFloat("lng", value).apply()
        }

    var city: String
        get() {
            return preferences.getString("city", "Aniqlanmagan Hudud") ?: "Aniqlanmagan Hudud"
        }
        set(value) {
            preferences.edit().putString("city", value).apply()
        }

}
