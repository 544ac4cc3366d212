/*
 * Unlike the real client, which keeps delivering updates until they are removed,
 * requestLocationUpdates here posts the set fix only once on the given looper, with an empty
 * result when no fix is set.
 */
package stubs.location

import android.app.Activity
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * Stand-in for Google Play services' fused location provider (needs a device): delivers the fix a
 * test sets, as last location and as the requested update.
 */
@Implements(LocationServices::class)
class ShadowFusedLocation {
    companion object {
        var fix: Location? = null
        var requests = 0

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            Proxy.newProxyInstance(
                FusedLocationProviderClient::class.java.classLoader,
                arrayOf(FusedLocationProviderClient::class.java)
            ) { _, method, args ->
                when (method.name) {
                    "getLastLocation" -> Tasks.forResult(fix)
                    "requestLocationUpdates" -> {
                        requests++
                        val callback = args[1] as LocationCallback
                        Handler(args[2] as Looper).post { callback.onLocationResult(LocationResult.create(listOfNotNull(fix))) }
                        Tasks.forResult(null)
                    }
                    else -> Tasks.forResult(null)
                }
            } as FusedLocationProviderClient
    }
}
