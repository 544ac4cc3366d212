package by.alreza.webview.browser

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import by.alreza.webview.R
import by.alreza.webview.databinding.NoNetworkErrorBinding
import by.alreza.webview.dialog.LocationDialog
import by.alreza.webview.location.CustomLocationManager
import by.alreza.webview.utils.PreferenceRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A page of the site in the browser tab: toolbar, web view and error screen, plus the location
 * part. Once the splash is over the page offers the location dialog; a granted permission enables
 * the web view's geolocation, gets a location fix and answers the page's pending geolocation
 * prompt.
 */
abstract class BaseSimpleWebPageFragment : BaseWebPageFragment(), LocationDialog.InteractionListener {

    private lateinit var noNetworkErrorBinding: NoNetworkErrorBinding
    private var locationDialog: LocationDialog? = null

    abstract fun provideCustomLocationManager(
        activity: FragmentActivity,
        callback: (location: Location) -> Unit
    ): CustomLocationManager

    /**
     * Called for every resource the page loads.
     */
    abstract fun onWebViewResourceLoaded()

    /**
     * Shown when the location permission was refused, to send the user to the app's settings.
     */
    abstract fun showNeedLocationPermissionDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_web_page, container, false)
        // The error screen is an included layout, bound from the inflated view by its id.
        noNetworkErrorBinding = NoNetworkErrorBinding.bind(view.findViewById(R.id.no_network_error))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the view's lifecycle scope, so leaving the page cancels the waiting and the dialog.
        viewLifecycleOwner.lifecycleScope.launch {
            // The driver tells only whether the splash is still showing, so it is asked until the
            // splash is gone.
            while (driver?.isSplashShowing == true) delay(SPLASH_CHECK_INTERVAL)
            // An extra pause after the splash before the dialog may appear.
            delay(locationDialogDelayAfterSplash)
            // All checks run after the waits. In the meantime the tab may have changed or the
            // permission may have been granted.
            if (driver?.isBrowserTabActive == true &&
                PreferenceRepository(requireContext()).isLocationDialogAllowed() &&
                !hasLocationPermission()
            ) {
                // Kept so that isLocationDialogVisible can report it.
                locationDialog = LocationDialog(requireContext(), this@BaseSimpleWebPageFragment)
                    .apply { show() }
            }
        }
    }

    override fun getNoNetworkErrorBinding(): NoNetworkErrorBinding = noNetworkErrorBinding

    override fun getWebViewClient() = object : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            onWebViewResourceLoaded()
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handleSslError(requireContext(), handler, error)
        }
    }

    /**
     * Back goes through the page history first; with none left, the page is closed.
     */
    override fun onBackPressed() {
        // True from the web view means there is no history left.
        if (webView.onBackPressed()) browserFragment.closePage()
    }

    override fun isLocationDialogVisible(): Boolean = locationDialog?.isShowing == true

    override fun onOkClicked() {
        // The result comes back to onRequestPermissionsResult under LOCATION_PERMISSION.
        @Suppress("DEPRECATION")
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION)
    }

    /**
     * The dialog closes itself; the next page may offer it again.
     */
    override fun onNoClicked() = Unit

    override fun onNeverClicked() {
        // Stored, so later pages no longer offer the dialog.
        PreferenceRepository(requireContext()).setLocationDialogAllowed(false)
    }

    /**
     * Requests come from the location dialog and from the page's geolocation prompt; a prompt
     * stored by [BaseWebPageFragment] is answered with the result.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Empty results mean the request was cancelled (one was already pending): no answer yet.
        if (requestCode != LOCATION_PERMISSION || grantResults.isEmpty()) return
        // Only fine location was requested, so the first result is the whole answer.
        val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        if (granted) {
            webView.setGeolocationEnabled(true)
            // The callback only logs the fix.
            provideCustomLocationManager(requireActivity()) { location ->
                Timber.tag(CustomLocationManager.TAG).i("Location fix: ${location.latitude}, ${location.longitude}")
            }.requestLocation()
        } else {
            showNeedLocationPermissionDialog()
        }
        // The page's prompt is answered on both grant and refusal, then cleared so that a later
        // result cannot answer it twice.
        mGeolocationCallback?.invoke(mGeolocationRequestOrigin, granted, granted)
        mGeolocationCallback = null
        mGeolocationRequestOrigin = null
    }

    private fun hasLocationPermission() = ContextCompat.checkSelfPermission(
        requireContext(),
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    private companion object {
        /**
         * Milliseconds between checks of the splash.
         */
        const val SPLASH_CHECK_INTERVAL = 100L
    }
}
