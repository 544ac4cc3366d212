/*
 * Base fragment for one web page inside a BaseBrowserFragment. It configures a SkeletWebView,
 * loads the URL passed in ARG_URL, and turns WebView callbacks into progress, toolbar and
 * error-screen updates on the parent browser. Navigation that leaves the page goes through
 * onExternalPageRequest. There the hosting BrowserDriver gets the first chance to claim it,
 * followed by map routing, an outside app, or an extended in-app page. It also shows the rate-us
 * dialog when RateUsDialogService emits an event, postponing it while a location dialog is
 * visible, and logs dialog clicks to the TrackingManager. onViewCreated must run before the other
 * callbacks, since it sets the lateinit webView, toolbar and dialog service.
 */
package by.alreza.webview.browser

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import by.alreza.webview.AdvancedWebView
import by.alreza.webview.BaseWebPage
import by.alreza.webview.R
import by.alreza.webview.SkeletWebView
import by.alreza.webview.browser.view.WebPageToolbar
import by.alreza.webview.core.TAG_PROGRESS
import by.alreza.webview.databinding.NoNetworkErrorBinding
import by.alreza.webview.dialog.CLICK_ON_IMPRESSION_DIALOG_EVENT
import by.alreza.webview.dialog.IMPRESSION_DIALOG_CONTENT_PARAM
import by.alreza.webview.dialog.IMPRESSION_DIALOG_LATER
import by.alreza.webview.dialog.IMPRESSION_DIALOG_MARK_CONTENT
import by.alreza.webview.dialog.IMPRESSION_DIALOG_REFUSE
import by.alreza.webview.dialog.RateUsDialogFragment
import by.alreza.webview.dialog.RateUsDialogService
import by.alreza.webview.dialog.SHOW_IMPRESSION_DIALOG_EVENT
import by.alreza.webview.dialog.toBold
import by.alreza.webview.router.MapsRouter
import by.alreza.webview.router.goToWebPage
import by.alreza.webview.tracking.TrackingManager
import by.alreza.webview.utils.NetworkUtil

import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

@Suppress("kotlin:S1192", "kotlin:S1133")
abstract class BaseWebPageFragment : Fragment(), BaseWebPage, AdvancedWebView.Listener,
    RateUsDialogFragment.ConfirmationListener {

    protected lateinit var webView: SkeletWebView
    private lateinit var webPageToolbar: WebPageToolbar

    /**
     * Stays false until the first onPageFinished. While it is false, initWebView hides the WebView
     * and onResume shows the offline screen when there is no network.
     */
    var needOpenNewPage = false

    private var trackingManager: TrackingManager? = null
    private lateinit var rateUsDialogService: RateUsDialogService
    /**
     * Pending delayed rate-us display, replaced by each showRateUsDialog call and cancelled in
     * onPause.
     */
    private var showRateUsJob: Job? = null

    /**
     * This fragment must be a child of a BaseBrowserFragment; otherwise the first use throws
     * ClassCastException.
     */
    protected val browserFragment by lazy {
        parentFragment as BaseBrowserFragment
    }
    private var toast: Toast? = null
    /**
     * Address this page was opened with, read from ARG_URL. onResume sets it to the start page if
     * it is still null while online.
     */
    protected var url: String? = null
    protected var isRedirect: Boolean = false

    protected val ARG_URL = "ARG_URL"

    /**
     * Set only in the branch that requests location permission without a rationale.
     */
    var mGeolocationRequestOrigin: String? = null
    var mGeolocationCallback: GeolocationPermissions.Callback? = null
    val LOCATION_PERMISSION = 332

    protected var driver: BrowserDriver? = null

    protected abstract fun getNoNetworkErrorBinding(): NoNetworkErrorBinding

    abstract fun getWebViewClient(): WebViewClient

    protected fun setTrackingManager(value: TrackingManager?) {
        trackingManager = value
    }

    protected fun getTrackingManager() = trackingManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host context does not implement BrowserDriver, and onExternalPageRequest
        // then skips the driver step.
        driver = context as? BrowserDriver
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webPageToolbar = view.findViewById(R.id.web_page_toolbar)
        webView = view.findViewById(R.id.web_view)
        // Both must be set before initRateUsDialogListener, which observes the service and logs
        // through the manager.
        rateUsDialogService = provideRateUsDialogService()
        trackingManager = provideTrackingManager(requireContext())
        initRateUsDialogListener()

        url = arguments?.getString(ARG_URL)

        initWebView()
        // The toolbar is shown only for pages other than the start page. A null url loads nothing
        // here and is filled in by onResume.
        if (!TextUtils.isEmpty(url)) {
            if (url != provideStartPage()) {
                webPageToolbar.show()
            }
            webView.loadUrl(url)
        }
        // setHost does nothing in this class; subclasses may override it. It is skipped while
        // offline.
        if (NetworkUtil.isOnline(requireContext())) {
            url?.let { setHost(it) }
        }
    }

    abstract fun onBackPressed()

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again for each new view.
     */
    private fun initRateUsDialogListener() {
        rateUsDialogService.run {
            showDialogEvent.observe(viewLifecycleOwner) {
                showRateUsDialog()
                onDialogShown()
                trackingManager?.logEvent(SHOW_IMPRESSION_DIALOG_EVENT)
            }
            openLinkEvent.observe(
                viewLifecycleOwner
            ) {
                goToWebPage(
                    requireContext(),
                    it,
                    provideBaseDomain(),
                    browserFragment
                )
            }
        }
    }

    /**
     * Waits delayMs on the main thread, then shows RateUsDialogFragment in the child manager. If a
     * location dialog is visible, it calls itself again with 30 000 ms. Example: calling
     * showRateUsDialog() while the location prompt is up shows nothing now and checks again 30 s
     * later.
     */
    fun showRateUsDialog(delayMs: Long = 0L) {
        showRateUsJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(delayMs)
            if (isLocationDialogVisible()) {
                showRateUsDialog(30 * 1000)
            } else {
                RateUsDialogFragment.newInstance(
                    provideRateUsDescriptionKey(),
                    provideRateUsDefaultConfig(),
                    provideRateUsTheme()
                )
                    .show(childFragmentManager, RateUsDialogFragment.TAG)
            }
        }
    }

    protected abstract fun isLocationDialogVisible(): Boolean

    protected fun isRateUsDialogVisible() = childFragmentManager.findFragmentByTag(
        RateUsDialogFragment.TAG
    ) != null

    /**
     * Each button callback forwards to the service, then logs the same click event with a content
     * parameter naming the button.
     */
    override fun confirmButtonClicked() {
        rateUsDialogService.confirmButtonClicked()
        trackingManager?.logEvent(
            CLICK_ON_IMPRESSION_DIALOG_EVENT,
            mapOf(IMPRESSION_DIALOG_CONTENT_PARAM to IMPRESSION_DIALOG_MARK_CONTENT)
        )
    }

    override fun refuseButtonClicked() {
        rateUsDialogService.refuseButtonClicked()
        trackingManager?.logEvent(
            CLICK_ON_IMPRESSION_DIALOG_EVENT,
            mapOf(IMPRESSION_DIALOG_CONTENT_PARAM to IMPRESSION_DIALOG_REFUSE)
        )
    }

    override fun laterButtonClicked() {
        rateUsDialogService.laterButtonClicked()
        trackingManager?.logEvent(
            CLICK_ON_IMPRESSION_DIALOG_EVENT,
            mapOf(IMPRESSION_DIALOG_CONTENT_PARAM to IMPRESSION_DIALOG_LATER)
        )
    }

    private fun getDomainName(url: String): String {
        var domain = URI(url).host
        return if (domain.startsWith("www.")) domain.substring(4) else domain
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
    }

    protected open fun setHost(host: String) = Unit

    fun handleSslError(context: Context, handler: SslErrorHandler?, error: SslError?) {
        val domainName = getDomainName(error?.url.orEmpty())
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogBoldButtonsStyle)
            .setTitle(getString(R.string.notification_error_ssl_cert_invalid_title).toBold())
            .setMessage(getString(R.string.notification_error_ssl_cert_invalid, domainName))
            .setPositiveButton(getString(R.string.alert_ok).toBold()) { dialog, which ->
                handler?.proceed()
            }
            .setNegativeButton(getString(R.string.alert_cancel).toBold()) { dialog, which ->
                handler?.cancel()
            }
            .create()
        // The dialog's buttons exist only once it is shown, so their text colour is set in the
        // show listener.
        alertDialog.setOnShowListener {
            val buttonColor =
                ContextCompat.getColor(context, R.color.dialogButtonColor)
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonColor)
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor)
        }
        alertDialog.show()
    }

    /**
     * Loads the url the page was opened with, not whatever page the WebView has navigated to
     * since.
     */
    protected fun reload() {
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        // Offline: hides progress and, unless a page has finished loading before, shows the
        // offline screen with the toolbar set as in onViewCreated. Online with no url: loads the
        // start page.
        if (!NetworkUtil.isOnline(requireContext())) {
            Timber.tag(TAG_PROGRESS).i("Hide progress: onResume() $url")
            browserFragment.hideProgress()
            if (!needOpenNewPage) {
                if (url == provideStartPage()) {
                    webPageToolbar.hide()
                } else {
                    webPageToolbar.show()
                }
                showNoNetworkError()
            }
        } else {
            if (url == null) {
                url = provideStartPage()
                webView.loadUrl(url)
            }
        }
    }

    fun onResumeWebView() {
        webView.onResume()
    }

    /**
     * Sets up the WebView before any load. It stays hidden until the first page finishes, and
     * geolocation is on only if fine location is already granted. Cookies and JavaScript are on,
     * and the app's domains are permitted. The user agent gets a suffix, e.g. version 1.2 gives
     * <default agent>/MobileApp.Android/1.2.
     */
    private fun initWebView() {
        if (!needOpenNewPage) webView.visibility = View.INVISIBLE
        val hasLocationPermission =
            (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
                    == PackageManager.PERMISSION_GRANTED)
        webView.setGeolocationEnabled(hasLocationPermission)
        webView.setMixedContentAllowed(true)
        webView.setListener(this, this)
        webView.setCookiesEnabled(true)
        webView.setScrollbarFadingEnabled(true)
        webView.setThirdPartyCookiesEnabled(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.defaultFontSize = 10
        webView.addPermittedHostnames(
            listOf(
                provideBaseDomain(),
                provideIdAlrezaByDomain(),
                provideIdAlrezaComDomain(),
                "ads.adfox.ru"
            )
        )
        webView.settings.userAgentString =
            "${webView.settings.userAgentString}/MobileApp.Android/${provideVersionName()}"
        webView.webViewClient = getWebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // A title containing 404 or 502 counts as an error page: loading stops and the
                // not-found screen is shown.
                if (title.contains("404") || title.contains("502")) {
                    view.stopLoading()
                    showNotFoundError()
                }
                if (NetworkUtil.isOnline(requireContext())) {
                    setAppTitle(title)
                }
            }

            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // Opens the address under the last hit test in an outside app. Returning false
                // tells the WebView that no new window was created.
                val data = view.hitTestResult.extra
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
                return false
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Without the permission, both branches request it from the user. Only the
                // no-rationale branch stores origin and callback. With the permission already
                // held, the site is allowed and the grant is retained.
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            LOCATION_PERMISSION
                        )
                    } else {
                        // Permission has not been granted yet. Request it directly.
                        mGeolocationRequestOrigin = origin
                        mGeolocationCallback = callback
                        requestPermissions(
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            LOCATION_PERMISSION
                        )
                    }
                } else {
                    // Location permission has already been granted, call the callback with true
                    callback.invoke(origin, true, true)
                }
            }
        }
    }

    /**
     * Fills the shared error container with fixed texts and the cloud image and makes it visible.
     * The toolbar title becomes the base domain.
     */
    fun showNotFoundError() {
        val binding = getNoNetworkErrorBinding()
        binding.errorImage.setImageResource(R.drawable.ic_cloud)
        binding.errorTitle.text = "Oops..."
        binding.errorDescription.text = "Сервис не отвечает, попробуйте еще раз"
        binding.reload.text = "Обновить"
        binding.errorContainer.visibility = View.VISIBLE
        setAppTitle(provideBaseDomain())
        binding.reload.setOnClickListener {
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending delayed rate-us display so it cannot appear while the page is paused.
        showRateUsJob?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops and releases the WebView together with the view; onViewCreated sets up the next
        // view's WebView again.
        webView.stopLoading()
        webView.clearHistory()
        webView.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        webView.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Marks that a page has loaded. Unless the error container is showing, it reveals the WebView
     * and lets the parent browser hide progress. Any exception inside is swallowed.
     */
    override fun onPageFinished(url: String?) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                needOpenNewPage = true
                try {
                    if (getNoNetworkErrorBinding().errorContainer.visibility != View.VISIBLE) {
                        webView.visibility = View.VISIBLE
                        browserFragment.onPageFinished(url.orEmpty())
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    protected fun setAppTitle(title: String) {
        webPageToolbar.setTitle(title)
    }

    /**
     * Interference errors only trigger a reload of the original url. Otherwise the WebView is
     * hidden and progress ends, and simple pages set the toolbar as in onResume. Then a screen is
     * chosen: 404 or 503 gives the server error, and -2 or any code while offline gives the
     * no-network screen. A code from 0 to 399 while online shows neither screen.
     */
    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        if (description == "net::ERR_SSL_VERSION_INTERFERENCE") {
            reload()
            return
        }
        webView.visibility = View.GONE
        Timber.tag(TAG_PROGRESS).i("Hide progress: onPageError() $url")
        browserFragment.hideProgress()
        if (this is BaseSimpleWebPageFragment) {
            if (url == provideStartPage()) {
                webPageToolbar.hide()
            } else {
                webPageToolbar.show()
            }
        }
        if (errorCode in 400..599) {
            showServerError()
        } else if (errorCode < 0 || !NetworkUtil.isOnline(requireContext())) {
            showNoNetworkError()
        }
    }

    companion object {
        val TAG = "Browser"
        const val DEEPLINK_TO_OPEN = "deeplink_to_open"
    }

    /**
     * Handles a navigation leaving the page, in order. First the BrowserDriver may claim it. A
     * page opened at an /iframe/ address is then closed. Map links get a route dialog and stop
     * there, and Telegram web login and Google Play links close this page. Finally the link goes
     * to an outside app; if none takes it, an http(s) link opens in an extended page and any other
     * link shows a toast.
     */
    override fun onExternalPageRequest(url: String?) {
        if (driver?.processUrlLoading(url.orEmpty()) == true) {
            return
        }

        // Requires this page's url to be set; it throws if null.
        if (this.url!!.contains("/iframe/")){
            webView.clearWebViewClient()
            browserFragment.closePage()
        }

        if (MapsRouter.isMaps(url.toString())) {
            val activity = requireActivity()
            MapsRouter.showRouteDialog(
                activity = activity,
                browserFragment = browserFragment,
                url = url.toString()
            )
            return
        }
        if (url.toString().contains("https://web.telegram.org/#/login", true)) {
            webView.clearWebViewClient()
            browserFragment.closePage()
        }
        if (url.toString().contains("play.google.com", true)) {
            webView.clearWebViewClient()
            browserFragment.closePage()
        }

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                browserFragment.loadExtendedUrl(url!!)
            } else {
                showToastMessage(R.string.error_app_not_installed)
            }
        }
    }

    /**
     * Every page start shows progress on the parent. It is hidden again by onPageFinished,
     * onPageError or an offline onResume.
     */
    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        Timber.tag(TAG_PROGRESS).i("Show progress: simple web page onPageStarted $url")
        browserFragment.showProgress()
    }

    /**
     * Shared by the network and server errors. Its button hides the container and reloads the
     * original url.
     */
    private fun showError(title: String, description: String, errorImage: Int, reloadButton: String) {
        val binding = getNoNetworkErrorBinding()
        binding.errorTitle.text = title
        binding.errorDescription.text = description
        binding.errorImage.setImageResource(errorImage)
        binding.reload.text = reloadButton
        binding.reload.setOnClickListener {
            binding.errorContainer.visibility = View.GONE
            reload()
        }
        setAppTitle(provideBaseDomain())
        binding.errorContainer.visibility = View.VISIBLE
    }

    private fun showNoNetworkError() {
        showError(getString(R.string.no_internet),
            getString(R.string.try_to_connect_again),
            R.drawable.ic_connect,
            getString(R.string.btn_connect))

    }
    private fun showServerError() {
        showError(getString(R.string.server_error_title),
            getString(R.string.server_error_text),
            R.drawable.ic_cloud,
            getString(R.string.server_error_button))
    }

    protected fun showToastMessage(@StringRes message: Int) {
        showToastMessage(getString(message))
    }

    /**
     * Cancels the previous toast first, so repeated messages replace one another instead of
     * queueing.
     */
    protected fun showToastMessage(message: String) {
        toast?.cancel()
        toast = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG)
        toast?.show()
    }
}
