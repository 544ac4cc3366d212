/*
 * Broadcast receiver whose onReceive ignores every intent it gets.
 */
package by.alreza.skeletApp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SilentPushReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
