/*
 * Turns a Google Maps link into a route in a navigation app. `showRouteDialog` reads the
 * destination from the `daddr` query parameter as a latitude,longitude pair. It then opens the one
 * package that `RouteDialog.getPackages` lists, shows a RouteDialog to choose among several, or
 * loads the URL in the browser fragment when none are listed. `openRouteApp` builds an
 * app-specific intent for each known package and a generic geo: intent for any other.
 */
package by.alreza.webview.router

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import by.alreza.webview.browser.BaseBrowserFragment
import by.alreza.webview.location.RouteDialog
import java.util.Locale

object MapsRouter {

    private val TAG = "MapsRouter"
    const val MAPS_ME = "com.mapswithme.maps.pro"
    const val YANDEX_MAP = "ru.yandex.yandexmaps"
    const val GOOGLE_MAP = "com.google.android.apps.maps"
    const val YANDEX_NAVIGATOR = "ru.yandex.yandexnavi"
    const val BASE_URL = "maps.google.com/maps"
    const val DADR_PARAMETR = "daddr"
    const val EXAMPLE_URL = "https://maps.google.com/maps/?daddr=53.901,27.4727"

    /**
     * A URL without daddr is routed to 0.0,0.0; a daddr that is no pair of numbers, such as an
     * address, opens the page in the browser.
     */
    fun showRouteDialog(activity: FragmentActivity, browserFragment: BaseBrowserFragment, url: String) {
        // Example: daddr=53.901,27.4727 gives 53.901 and 27.4727. daddr=53.9 alone throws
        // IndexOutOfBoundsException, and a street address throws NumberFormatException; both are
        // RuntimeExceptions.
        val (latitude, longitude) = try {
            getLatitude(url) to getLongitude(url)
        } catch (e: RuntimeException) {
            // a part that is no number, or no second part
            return browserFragment.loadExtendedUrl(url)
        }
        showRouteDialog(activity, browserFragment, url, latitude, longitude)
    }

    private fun showRouteDialog(activity: FragmentActivity, browserFragment: BaseBrowserFragment, url: String, latitude: Double, longitude: Double) {
        val installedPackages = RouteDialog.getPackages(activity)

        if (installedPackages.size == 1) {
            openRouteApp(activity, installedPackages[0], latitude, longitude)
        } else if (installedPackages.size > 1) {
            val routeDialog = RouteDialog.getInstance("Проложить маршрут")
            // The coordinates are captured here and used only once the user picks a package.
            routeDialog.setOnSelectPackageListener { packageName ->
                openRouteApp(activity, packageName, latitude, longitude)
            }
            routeDialog.show(activity.supportFragmentManager, "RouteDialog")
        } else {
            browserFragment.loadExtendedUrl(url)
        }

    }

    private fun openRouteApp(activity: FragmentActivity, packageName: String, latitude: Double, longitude: Double) {
        val intent: Intent
        if (GOOGLE_MAP.equals(packageName, ignoreCase = true)) {
            // `%s` formats a Double through toString, so the locale does not change the decimal
            // point. Example result: "google.navigation:q=53.901, 27.4727", with a space after the
            // comma.
            val uri = Uri.parse(String.format(Locale.getDefault(), "google.navigation:q=%s, %s", latitude, longitude))

            intent = Intent(Intent.ACTION_VIEW, uri)

        } else if (YANDEX_MAP.equals(packageName, ignoreCase = true)) {
            // Both Yandex apps take the destination as the double extras `lat_to` and `lon_to` on
            // their own action, with the intent bound to that package.
            intent = Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP")
            intent.setPackage(YANDEX_MAP)
            intent.putExtra("lat_to", latitude)
            intent.putExtra("lon_to", longitude)

        } else if (YANDEX_NAVIGATOR.equals(packageName, ignoreCase = true)) {
            intent = Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP")
            intent.setPackage(YANDEX_NAVIGATOR)
            intent.putExtra("lat_to", latitude)
            intent.putExtra("lon_to", longitude)

        } else if (MAPS_ME.equals(packageName, ignoreCase = true)) {
            val uri = Uri.parse(String.format(Locale.getDefault(), "geo:%s,%s", latitude, longitude))
            intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(MAPS_ME)

        } else {
            // No package is set here, so the system picks the handler rather than the chosen app.
            val uri = Uri.parse(String.format(Locale.getDefault(), "geo:%s,%s", latitude, longitude))
            intent = Intent(Intent.ACTION_VIEW, uri)
        }

        try {
            // Nothing is started when no activity resolves the intent, and the user gets no
            // message.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            // no app can handle the route, ignore
        }

    }


    /**
     * This is a plain substring test, so `maps.google.com/maps` anywhere in the string counts,
     * even inside a query.
     */
    fun isMaps(uri: String): Boolean {
        return uri.contains(BASE_URL)
    }

    private fun getDaddr(uri: String): String {
        val urlValue = Uri.parse(uri)
        // `getQueryParameter` returns the decoded value, so an encoded comma such as %2C splits
        // like a plain one.
        var daddr = urlValue.getQueryParameter(DADR_PARAMETR)
        if (daddr == null) {
            daddr = "0.0,0.0"
        }
        return daddr
    }

    private fun getLatitudeFromDaddr(daddr: String): Double {
        // Only the first two comma parts are read; 53.9,27.5,100 still yields 53.9 and 27.5.
        return daddr.split(',')[0].toDouble()
    }

    private fun getLongitudeFromDaddr(daddr: String): Double {
        return daddr.split(',')[1].toDouble()
    }

    fun getLongitude(uri: String): Double {
        return getLongitudeFromDaddr(getDaddr(uri))
    }

    fun getLatitude(uri: String): Double {
        return getLatitudeFromDaddr(getDaddr(uri))
    }
}
