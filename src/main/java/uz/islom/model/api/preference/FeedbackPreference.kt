/*
 * Holds two editable contact strings, a Telegram link and an email address, and each getter
 * returns a built-in default until a value is written.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class FeedbackPreference(private val preferences: SharedPreferences) : BasePreference {

    var telegram: String
        get() {
            // The elvis fallback is empty, unlike the default passed to getString.
            return preferences.getString("telegram", "https://t.me/example_support_bot") ?: ""
        }
        set(value) {
            preferences.edit().putString("telegram", value).apply()
        }

    var gmail: String
        get() {
            return preferences.getString("gmail", "support@mail.example") ?: ""
        }
        set(value) {
            preferences.edit().putString("gmail", value).apply()
        }

}
