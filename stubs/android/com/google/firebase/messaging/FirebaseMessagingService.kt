/*
 * Stand-in for Firebase's FirebaseMessagingService (com.google.firebase:firebase-messaging). Without
 * Google's servers nothing pushes: a message is delivered by starting the service with the intent
 * action com.google.firebase.MESSAGING_EVENT and the message's data as string extras; a new token by
 * the extra "token" alone.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (intent?.action == ACTION_MESSAGING_EVENT && extras != null) {
            // Every extra becomes data, whereas the library leaves out reserved keys such as from.
            val data = extras.keySet().associateWith { extras.get(it).toString() }
            if (data.keys == setOf("token")) onNewToken(data.getValue("token")) else onMessageReceived(RemoteMessage(data))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
    }
}
