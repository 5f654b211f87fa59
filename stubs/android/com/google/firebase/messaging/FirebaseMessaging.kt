/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs
 * Google's servers. The messaging token is made once per install and kept; topics are recorded.
 */
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations

class FirebaseMessaging private constructor(private val context: Context) {

    val token: Task<String>
        get() = Tasks.forResult(FirebaseInstallations.keptValue(context, "messaging_token"))

    fun subscribeToTopic(topic: String): Task<Void?> {
        // Any topic name is accepted here, whereas the library throws IllegalArgumentException on
        // an invalid one.
        topics += topic
        return Tasks.forResult(null)
    }

    companion object {
        /** The topics subscribed to in this process. */
        val topics = mutableSetOf<String>()

        @JvmStatic
        fun getInstance() = FirebaseMessaging(FirebaseApp.getInstance().applicationContext)
    }
}
