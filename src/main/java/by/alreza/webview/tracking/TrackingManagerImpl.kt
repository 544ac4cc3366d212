/*
 * Sends events to Firebase Analytics when tracking is enabled, and otherwise only writes them to
 * the Timber debug log under the TRACKING tag.
 */
package by.alreza.webview.tracking

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class TrackingManagerImpl(
    context: Context,
    private val isTrackingEnabled: Boolean
) : TrackingManager {

    private val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context.applicationContext)

    /**
     * The flag is fixed at construction, so every call on one instance takes the same branch.
     */
    override fun logEvent(eventName: String, eventParams: Map<String, String>) {
        if (isTrackingEnabled) {
            firebaseAnalytics.logEvent(eventName, getBundleParamsFromMap(eventParams))
        } else {
            log(eventName, eventParams)
        }
    }
}
