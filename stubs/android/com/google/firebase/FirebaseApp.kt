/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). Firebase needs Google's
 * servers, which this build has no access to: this keeps only what the app calls, and holds the
 * application context for the other Firebase stand-ins.
 */
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var default: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            default ?: FirebaseApp(context.applicationContext).also { default = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("Default FirebaseApp is not initialized in this process.")
    }
}
