/*
 * A class that only keeps the SharedPreferences it is given and declares no other members.
 */
package uz.islom.model.api.preference

import android.content.SharedPreferences

class StatePreference(private val preferences: SharedPreferences)
