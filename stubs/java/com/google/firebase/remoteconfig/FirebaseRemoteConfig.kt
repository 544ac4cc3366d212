/*
 * Stand-in for Firebase Remote Config (firebase-config is not served by the registry here),
 * written from the app's calls: in-app defaults read from an XML resource, and the fetch/activate
 * steps as tasks of the served play-services-tasks.
 */
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

/**
 * There is no Remote Config backend on this machine: a fetch completes with no new values, so
 * activate has nothing to apply and every read gives the in-app default.
 */
class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val defaults = HashMap<String, String>()

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /**
         * The one instance of the default Firebase app.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig = instance
            ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }

    /**
     * The fetch interval only limits calls to the backend, which does not exist here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /**
     * Reads a `<defaultsMap>` of `<entry><key/><value/></entry>` items.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = context.resources.getXml(resourceId)
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "key" -> key = parser.nextText()
                "value" -> key?.let { defaults[it] = parser.nextText() }
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    @Suppress("UNUSED_PARAMETER")
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult(null)

    /**
     * @return whether fetched values were applied: never, as nothing is fetched.
     */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: ""

    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    /**
     * Only "true" in any case counts, while Firebase also reads 1, t, yes, y and on as true.
     */
    fun getBoolean(key: String): Boolean = defaults[key]?.trim().equals("true", ignoreCase = true)
}
