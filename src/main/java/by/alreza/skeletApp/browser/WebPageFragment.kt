/*
 * Simple web page fragment with settings from BaseWebPageImpl. It adds location support and a
 * prompt for a missing location permission. The prompt's confirm action opens the system
 * app-details settings page through an activity-result launcher. When the user returns, the page
 * reloads, so it can try location again. The launcher is registered in onViewCreated, so the
 * prompt must not be shown before the view exists.
 */
package by.alreza.skeletApp.browser

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.common.ui.YesNoDialog
import by.alreza.webview.browser.BaseSimpleWebPageFragment
import by.alreza.webview.browser.BrowserDriver
import by.alreza.webview.location.CustomLocationManager
import by.alreza.webview.location.CustomLocationManagerImpl

import timber.log.Timber

class WebPageFragment : BaseSimpleWebPageFragment(), BaseWebPageImpl {
    companion object {
        fun getInstance(url: String): WebPageFragment {
            Timber.tag("Browser").i("$this: WebPageFragment#newIntent=$url")
            val fragment = WebPageFragment()
            fragment.arguments = bundleOf(fragment.ARG_URL to url)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reload the page when the user comes back from the app settings screen
        settingsRequester =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                webView.reload()
            }
    }

    /**
     * Accessing this before onViewCreated has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingsRequester: ActivityResultLauncher<Intent>

    override fun provideCustomLocationManager(
        activity: FragmentActivity,
        callback: (location: Location) -> Unit
    ): CustomLocationManager {
        // The callback passed in by the base class receives each location that the manager
        // reports.
        return CustomLocationManagerImpl(activity, callback)
    }

    /**
     * Does nothing, so resource loads trigger no extra work here.
     */
    override fun onWebViewResourceLoaded() {
    }

    override fun showNeedLocationPermissionDialog() {
        YesNoDialog.getInstance(
            requireContext(),
            null,
            R.string.error_location_permission_required,
            false,
            { Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The settings screen opened is the details page for this fixed package string,
                // not for packageName.
                data = Uri.fromParts("package", "com.alreza.inf.a103", null)
                // Launching through the registered launcher, rather than startActivity, is what
                // makes the reload callback run on return.
                settingsRequester.launch(this)
            }},
            R.string.settings,
            null,
            null,
            R.string.cancel,
            null,
            R.style.CustomMaterialAlertDialog
        ).show()
    }

    /**
     * Does nothing, so deep links reaching this fragment are not handled.
     */
    override fun handleMobileDeeplink(browserDriver: BrowserDriver, url: String) {}
}
