/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which reports to
 * Google's servers: here reports go to the log.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    /**
     * Collection is off until enabled, and nothing is logged before then, whereas the library
     * collects by default.
     */
    private var enabled = false

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun log(message: String) {
        if (enabled) Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        if (enabled) Log.w(TAG, "recorded", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
