/*
 * Stand-in for Firebase Installations (com.google.firebase:firebase-installations), which needs
 * Google's servers. The installation id is made once per install and kept in the app's preferences.
 */
package com.google.firebase.installations

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstallations private constructor(private val context: Context) {

    val id: Task<String>
        get() = Tasks.forResult(keptValue(context, "installation_id"))

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseInstallations(FirebaseApp.getInstance().applicationContext)

        /** A random value made on first use and kept for the life of the install. */
        internal fun keptValue(context: Context, key: String): String {
            val preferences = context.getSharedPreferences("firebase_stand_in", Context.MODE_PRIVATE)
            return preferences.getString(key, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(key, it).apply() }
        }
    }
}
