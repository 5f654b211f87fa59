/*
 * Maps each holiday number to a reminder id under keys of the form holiday:{n}. A holiday with no
 * saved reminder reads as HolidayReminder.NONE's id.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

import uz.islom.model.entity.data.HolidayReminder

class HolidayPreference(private val preferences: SharedPreferences) : BasePreference {

    fun setHolidayReminder(holiday: Int, reminder: Int) {
        preferences.edit().putInt("holiday:$holiday", reminder).apply()
    }

    fun getHolidayReminder(holiday: Int): Int {
        return preferences.getInt("holiday:$holiday", HolidayReminder.NONE.id)
    }

}
