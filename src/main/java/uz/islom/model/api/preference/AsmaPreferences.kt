/*
 * Persists one text-size integer in the "asma" preferences file; it reads as 0 until it has been
 * set.
 */
package uz.islom.model.api.preference

import android.content.Context
import android.content.SharedPreferences

class AsmaPreferences(context: Context) {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private var preferences: SharedPreferences = context.getSharedPreferences("asma", 0)

    var textSize: Int
        get() = preferences.getInt("textSize", 0)
        set(value) {
            preferences.edit().putInt("textSize", value).apply()
        }

}
