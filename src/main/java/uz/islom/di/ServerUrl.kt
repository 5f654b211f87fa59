package uz.islom.di

import android.content.Context
import uz.islom.R

/**
 * Base URL under which all hosts live (api/, files/, geocoder/, github/, everyayah/): the system
 * property uz.islom.server_url when set, else the server_url string resource.
 */
fun serverUrl(context: Context): String =
    System.getProperty("uz.islom.server_url") ?: context.getString(R.string.server_url)
