/*
 * Gets the device position from the fused location provider and passes each Location to the
 * callback given at construction. `requestLocation` first delivers the cached last location if
 * there is one, then asks for one fresh high-accuracy fix on the main looper, so the callback can
 * run twice per call. `removeLocationUpdate` unregisters the same `locationCallback` object that
 * was registered, and that shared object is what lets the removal match.
 */
package by.alreza.webview.location

import android.app.Activity
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class CustomLocationManagerImpl(activity: Activity, private val callback: (Location) -> Unit) : CustomLocationManager {

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = CustomLocationManager.REQUEST_INTERVAL
        fastestInterval = CustomLocationManager.REQUEST_INTERVAL
        // The provider stops this request after delivering a single fix.
        numUpdates = 1
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // One result can carry several locations, and each one goes to the callback in order.
            for (location in locationResult.locations) callback(location)
        }
    }

    override fun requestLocation() {
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) callback(location)
        }
        // Cancels any pending request on this callback before registering it again.
        removeLocationUpdate()
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun removeLocationUpdate() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
