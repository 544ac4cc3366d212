/*
 * Every logEvent overload funnels into the single abstract name-and-map method, which
 * implementations override. The interface also supplies helpers that turn the parameter map into a
 * Bundle or write it to the debug log.
 */
package by.alreza.webview.tracking

import android.os.Bundle

import timber.log.Timber

interface TrackingManager {

    fun logEvent(event: TrackingEvent) = logEvent(event.name, emptyMap())
    fun logEvent(event: TrackingEvent, eventParams: Map<String, String>) = logEvent(event.name, eventParams)
    fun logEvent(eventName: String) = logEvent(eventName, emptyMap())
    fun logEvent(eventName: String, eventParams: Map<String, String>)

    /**
     * Each key becomes a string entry, and an empty map gives an empty Bundle.
     */
    fun getBundleParamsFromMap(eventParams: Map<String, String>): Bundle {
        val bundle = Bundle()

        for ((key, value) in eventParams) {
            bundle.putString(key, value)
        }

        return bundle
    }

    fun log(eventName: String, eventParams: Map<String, String>) {
        Timber.tag("TRACKING").d("$eventName : $eventParams")
    }
}
