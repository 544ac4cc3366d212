/*
 * Shows links that lead outside the app's own pages. They load in desktop mode, with the
 * user-agent marker changed and the app's domains removed from the permitted hostnames. Its
 * WebViewClient sends each navigation through shouldOverrideUrlLoading, which hands non-http(s)
 * schemes and a few listed targets out of the WebView. SSL errors go to the shared dialog. The
 * toolbar title is the URL's authority. Back closes the page through the parent browser when the
 * WebView's own back handling returns true.
 */
package by.alreza.webview.browser

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import by.alreza.webview.R
import by.alreza.webview.core.TAG_PROGRESS
import by.alreza.webview.databinding.FragmentExtentedWebPageBinding
import by.alreza.webview.databinding.NoNetworkErrorBinding
import java.net.URI
import timber.log.Timber

abstract class BaseExtendedLinkWebPageFragment : BaseWebPageFragment() {

    private lateinit var binding: FragmentExtentedWebPageBinding

    override fun getWebViewClient() = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            link: String?
        ): Boolean = shouldOverrideUrlLoading(link.toString())

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean = shouldOverrideUrlLoading(request?.url.toString())

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            handleSslError(requireContext(), handler, error)
        }


    }

    /**
     * Returning true stops the WebView from loading the link itself. Example: a mailto: link is
     * neither http nor https, so it becomes an ACTION_VIEW intent, with a toast if no app takes
     * it. An ordinary https page falls to else and loads in place.
     */
    private fun shouldOverrideUrlLoading(link: String): Boolean = when {
        !URLUtil.isHttpsUrl(link) && !URLUtil.isHttpUrl(link) -> {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                showToastMessage(R.string.error_app_not_installed)
            }
            true
        }
        // Tests the fragment's url field, not link, so every navigation from a page opened at an
        // /iframe/ address goes to onExternalPageRequest.
        url.toString().contains("/iframe/") -> {
            onExternalPageRequest(link)
            true
        }
        link.contains("https://web.telegram.org/#/login", true) -> {
            onExternalPageRequest(link)
            true
        }
        link.contains("play.google.com", true) -> {
            onExternalPageRequest(link)
            true
        }
        else -> false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentExtentedWebPageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated has appended /MobileApp.Android/<version>, turning it
        // into /MobileExternalView.Android/<version>.
        webView.settings.userAgentString =
            webView.settings.userAgentString.replace("MobileApp", "MobileExternalView")
    }

    override fun setHost(host: String) {
        try {
            setAppTitle(URI.create(host).authority)
        } catch (exception: Exception) {
            // do nothing
        }
    }

    override fun onResume() {
        super.onResume()
        webView.apply {
            setDesktopMode(true)
            // Removes the three app domains that initWebView permitted; the fourth host added
            // there stays.
            removePermittedHostname(provideBaseDomain())
            removePermittedHostname(provideIdAlrezaByDomain())
            removePermittedHostname(provideIdAlrezaComDomain())
        }
    }

    override fun getNoNetworkErrorBinding(): NoNetworkErrorBinding = binding.noNetworkError

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        super.onPageStarted(url, favicon)
        webView.visibility = View.GONE
        Timber.tag(TAG_PROGRESS).i("Show progress: extended web page onPageStarted $url")
        browserFragment.showProgress()
    }

    override fun onBackPressed() {
        if (!webView.onBackPressed()) return
        browserFragment.closePage()
    }

    override fun isLocationDialogVisible(): Boolean = false

}
