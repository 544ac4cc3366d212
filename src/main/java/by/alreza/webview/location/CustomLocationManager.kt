/*
 * Declares how to start and stop location requests, with a log tag and a one-second interval.
 */
package by.alreza.webview.location

interface CustomLocationManager {
    fun removeLocationUpdate()
    fun requestLocation()

    companion object {
        const val TAG = "GEO"
        const val REQUEST_INTERVAL: Long = 1000
    }
}
