/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which reports to
 * Google's servers: here events go to the log.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun setUserId(id: String?) {
        Log.i(TAG, "user id $id")
    }

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name $params")
    }

    object Param {
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val CONTENT_TYPE = "content_type"
    }

    object Event {
        const val SELECT_ITEM = "select_item"
    }

    companion object {
        private const val TAG = "Analytics"
        private val instance = FirebaseAnalytics()

        /**
         * The context is ignored here; the real getInstance uses it to set up the shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
