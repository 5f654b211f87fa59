/*
 * Stand-in for Firebase's RemoteMessage (com.google.firebase:firebase-messaging): a pushed message's
 * data.
 */
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
