/*
 * Stand-in for Firebase Analytics' Kotlin extensions (com.google.firebase:firebase-analytics-ktx).
 */
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)

class ParametersBuilder {
    val bundle = Bundle()

    // Every value becomes a string; the real builder keeps Long and Double numeric.
    fun param(key: String, value: Any) = bundle.putString(key, value.toString())
}

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) =
    logEvent(name, ParametersBuilder().apply(block).bundle)
