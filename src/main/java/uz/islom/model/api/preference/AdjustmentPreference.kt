/*
 * Keeps one integer adjustment for each salah, keyed by the salah number as a string; a salah with
 * no saved value reads as 60.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class AdjustmentPreference(private val preferences: SharedPreferences) : BasePreference {

    fun setAdjustment(salah: Int, adjustment: Int) = preferences.edit().putInt(salah.toString(), adjustment).apply()

    fun getAdjustment(salah: Int): Int = preferences.getInt(salah.toString(), 60)

}
