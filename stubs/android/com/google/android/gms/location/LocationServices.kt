/*
 * Stand-in for Google Play services' fused location API (com.google.android.gms:play-services-location),
 * which needs Play services on the device. Here the device's own LocationManager gives the fixes: only
 * the members the app calls.
 */
package com.google.android.gms.location

import android.app.Activity
import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(activity: Activity) = FusedLocationProviderClient(activity)

    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context)
}
