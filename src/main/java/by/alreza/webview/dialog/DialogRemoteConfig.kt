/*
 * Wraps the shared Firebase Remote Config instance. Construction sets a 12-hour minimum fetch
 * interval and loads defaults from the given resource. fetchData fetches, activates on success,
 * then calls back either way.
 */
package by.alreza.webview.dialog

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit

class DialogRemoteConfig(resourceId: Int) {

    var firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * 2 hours, that is 7200 seconds, passed to fetch, which uses it instead of the 12-hour
     * interval for that call.
     */
    private val cacheExpiration = TimeUnit.HOURS.toSeconds(2)

    init {
        with(firebaseRemoteConfig) {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12))
                    .build()
            )
            setDefaultsAsync(resourceId)
        }
    }

    fun fetchData(callback: () -> Unit) {
        firebaseRemoteConfig
            .fetch(cacheExpiration)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    // The callback runs once activate() is done, so values read inside it include
                    // this fetch.
                    firebaseRemoteConfig.activate().addOnCompleteListener { callback.invoke() }
                } else {
                    // On failure the callback still runs, and reads then return previously active
                    // or default values.
                    callback.invoke()
                }
            }
    }
}
