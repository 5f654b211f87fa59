/*
 * Returns the device brand, model, build ID and version codename directly from the
 * android.os.Build constants, not from storage.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences
import android.os.Build

class DevicePreference(private val preferences: SharedPreferences) : BasePreference {

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getBuild(): String = Build.ID

    fun getOsVersion(): String = Build.VERSION.CODENAME

}
