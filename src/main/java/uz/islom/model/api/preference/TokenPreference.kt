/*
 * Persists device registration state: an initialised flag, a numeric device id and string token,
 * and a Firebase token with its upload flag. Every setter uses apply, so a later read sees the new
 * value at once while the disk write finishes in the background.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class TokenPreference(private val preferences: SharedPreferences) {

    var initialised: Boolean
        set(value) {
            preferences.edit().putBoolean("initialised", value).apply()
        }
        get() {
            return preferences.getBoolean("initialised", false)
        }

    var deviceId: Long
        set(value) {
            preferences.edit().putLong("device_id", value).apply()
        }
        get() {
            // A device id of 0 is what reads back before any id is stored.
            return preferences.getLong("device_id", 0L)
        }

    var deviceToken: String
        set(value) {
            preferences.edit().putString("device_token", value).apply()
        }
        get() {
            return preferences.getString("device_token", "") ?: ""
        }

    var firebaseToken: String
        set(value) {
            preferences.edit().putString("firebase_token", value).apply()
        }
        get() {
            return preferences.getString("firebase_token", "") ?: ""
        }

    var firebaseUploaded: Boolean
        set(value) {
            preferences.edit().putBoolean("firebase_uploaded", value).apply()
        }
        get() {
            // Unlike initialised, this flag defaults to true, so with no saved value it reads as
            // already uploaded until it is set to false.
            return preferences.getBoolean("firebase_uploaded", true)
        }

}
