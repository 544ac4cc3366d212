package by.alreza.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * WebView that keeps only links to permitted host names inside the view: any other link goes to
 * [Listener.onExternalPageRequest], so the page decides where it opens. The client given to
 * [setWebViewClient] is consulted first; page start, finish and main-frame errors also reach the
 * [Listener].
 */
open class AdvancedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Loading events of the page shown in the view.
     */
    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)

        fun onPageFinished(url: String?)

        /**
         * [errorCode] is a negative WebViewClient.ERROR_* code for a failed load, or the HTTP
         * status (400..599) when the server answered with an error.
         */
        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)

        fun onDownloadRequested(
            url: String?,
            suggestedFilename: String?,
            mimeType: String?,
            contentLength: Long,
            contentDisposition: String?,
            userAgent: String?
        )

        /**
         * A link to a host that is not permitted; the view does not load it.
         */
        fun onExternalPageRequest(url: String?)
    }

    private var listener: Listener? = null
    private var customClient: WebViewClient? = null
    /**
     * Compared case-insensitively. Duplicates are kept, and removePermittedHostname drops only one
     * of them.
     */
    private val permittedHostnames = mutableListOf<String>()

    /**
     * The agent from before desktop mode was switched on, restored when it is switched off.
     */
    private var mobileUserAgent: String? = null

    private val routingClient = object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The page's client decides first. The host check runs only when it does not take the
            // link.
            if (customClient?.shouldOverrideUrlLoading(view, url) == true) return true
            return openOutside(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Both overloads are kept because the system calls one or the other depending on the
            // API level.
            if (customClient?.shouldOverrideUrlLoading(view, request) == true) return true
            return openOutside(request.url.toString())
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // The listener hears of the load before the page's client does.
            listener?.onPageStarted(url, favicon)
            customClient?.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            listener?.onPageFinished(url)
            customClient?.onPageFinished(view, url)
        }

        override fun onLoadResource(view: WebView, url: String?) {
            customClient?.onLoadResource(view, url)
        }

        /**
         * The system calls this form for main-frame failures only, so sub-resource failures do not
         * turn the page into an error.
         */
        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            listener?.onPageError(errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            // Failed sub-resources, such as a missing image, do not turn the page into an error.
            if (request.isForMainFrame) {
                listener?.onPageError(errorResponse.statusCode, errorResponse.reasonPhrase, request.url.toString())
            }
        }

        /**
         * Without a page client the load is cancelled, as a plain WebView does.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            customClient?.onReceivedSslError(view, handler, error) ?: handler.cancel()
        }
    }

    /**
     * @param fragment the page that hosts the view; not read, since activity results reach the view
     * through WebView's own onActivityResult.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setListener(fragment: Fragment?, listener: Listener?) {
        this.listener = listener
        // Reads the listener at download time, so a later setListener(null, null) silences
        // downloads too.
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            this.listener?.onDownloadRequested(
                url,
                URLUtil.guessFileName(url, contentDisposition, mimeType),
                mimeType,
                contentLength,
                contentDisposition,
                userAgent
            )
        }
    }

    /**
     * Keeps [client] for the page's own decisions and installs the routing client in front of it.
     */
    override fun setWebViewClient(client: WebViewClient) {
        customClient = client
        // WebView only ever holds the routing client, so every call keeps routing in front of the
        // new client.
        super.setWebViewClient(routingClient)
    }

    fun addPermittedHostnames(hostnames: Collection<String>) {
        permittedHostnames.addAll(hostnames)
    }

    fun removePermittedHostname(hostname: String) {
        permittedHostnames.remove(hostname)
    }

    /**
     * A host is permitted when it equals a permitted name or is a subdomain of one, so
     * "www.example.com" passes for "example.com". Links without a host (tel:, mailto:) never do.
     */
    private fun isPermittedUrl(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        // With "example.com" permitted, "a.example.com" passes but "badexample.com" fails, because
        // the dot is required.
        return permittedHostnames.any { host.equals(it, true) || host.endsWith(".$it", true) }
    }

    private fun openOutside(url: String): Boolean {
        // False lets the WebView load the link in place.
        if (isPermittedUrl(url)) return false
        listener?.onExternalPageRequest(url)
        // True keeps the link out of the view even when no listener is set, so the tap then does
        // nothing.
        return true
    }

    fun setGeolocationEnabled(enabled: Boolean) {
        settings.setGeolocationEnabled(enabled)
    }

    fun setMixedContentAllowed(allowed: Boolean) {
        // Applies to this view's settings only.
        settings.mixedContentMode =
            if (allowed) WebSettings.MIXED_CONTENT_ALWAYS_ALLOW else WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setCookiesEnabled(enabled: Boolean) {
        // The cookie manager is shared by the whole app, so this affects every WebView.
        CookieManager.getInstance().setAcceptCookie(enabled)
    }

    fun setThirdPartyCookiesEnabled(enabled: Boolean) {
        // Third-party cookies are set per WebView, unlike the setting above.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled)
    }

    /**
     * Sites pick their mobile layout from the " Mobile" token of the agent, so desktop mode drops it
     * and lets pages lay out at full width, zoomed out to fit.
     */
    fun setDesktopMode(enabled: Boolean) {
        val agent = settings.userAgentString
        // The null check keeps a second enable from saving the desktop agent as the mobile one.
        if (enabled && mobileUserAgent == null) {
            mobileUserAgent = agent
            // Removes every " Mobile" occurrence in the agent.
            settings.userAgentString = agent.replace(" Mobile", "")
        } else if (!enabled && mobileUserAgent != null) {
            settings.userAgentString = mobileUserAgent
            mobileUserAgent = null
        }
        // Applied on every call, even when the agent was left unchanged.
        settings.useWideViewPort = enabled
        settings.loadWithOverviewMode = enabled
    }

    /**
     * Goes one page back when the history has one.
     *
     * @return true when there was nothing to go back to, so the caller handles back itself.
     */
    fun onBackPressed(): Boolean {
        // The return value is inverted: true means back was not consumed.
        if (!canGoBack()) return true
        goBack()
        return false
    }

    /**
     * A WebView must leave the view tree before it is destroyed.
     */
    fun onDestroy() {
        (parent as? ViewGroup)?.removeView(this)
        // Destroyed only after it has been removed from its parent.
        destroy()
    }
}
