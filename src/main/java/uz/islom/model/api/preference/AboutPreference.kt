/*
 * Stores a single string under the key "data", and reads it back as an empty string when nothing
 * is saved.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class AboutPreference(private val preferences: SharedPreferences) : BasePreference {

    fun setData(data: String) = preferences.edit().putString("data", data).apply()

    fun getData(): String = preferences.getString("data", "") ?: ""

}
