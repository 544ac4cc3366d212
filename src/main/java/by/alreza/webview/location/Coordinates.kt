/*
 * Holds one position fix in mutable fields, with `initialized` recording whether it has been
 * reset. Gson serializes only the @Expose fields when it is built to honour that annotation, so
 * `initialized` stays out of the JSON.
 */
package by.alreza.webview.location

import com.google.gson.annotations.Expose

class Coordinates {
    @Expose
    var latitude: Double = 0.0

    @Expose
    var longitude: Double = 0.0

    @Expose
    var altitude: Double? = null

    @Expose
    var accuracy: Double? = null

    @Expose
    var altitudeAccuracy: Double? = null

    @Expose
    var heading: Double? = null

    @Expose
    var speed: Double? = null

    /**
     * Starts false and only `toInitialState` sets it.
     */
    var initialized = false
        private set

    /**
     * Example: after this call, latitude and longitude read 0.0 and altitude through speed read
     * null.
     */
    fun toInitialState() {
        initialized = true

        latitude = 0.0
        longitude = 0.0
        altitude = null
        accuracy = null
        altitudeAccuracy = null
        heading = null
        speed = null
    }

    companion object {
        const val PERMISSION_DENIED = 1
        const val POSITION_UNAVAILABLE = 2
        const val TIMEOUT = 3
    }
}
