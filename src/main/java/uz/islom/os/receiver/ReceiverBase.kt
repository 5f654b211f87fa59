/*
 * Shared abstract BroadcastReceiver parent; it adds no members of its own.
 */
package uz.islom.os.receiver

import android.content.BroadcastReceiver

abstract class ReceiverBase : BroadcastReceiver()
