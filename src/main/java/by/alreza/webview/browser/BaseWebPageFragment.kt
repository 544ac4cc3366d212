package by.alreza.webview.browser

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.alreza.webview.R
import by.alreza.webview.SkeletWebView
import by.alreza.webview.databinding.NoNetworkErrorBinding
import java.net.URI
import timber.log.Timber

private const val ADFOX_DOMAIN = "ads.adfox.ru"
const val TAG_WEB = "WEB"

abstract class BaseWebPageFragment : Fragment() {

    protected lateinit var webView: SkeletWebView

    protected val browser: BrowserDriver
        get() = getBrowserDriver()

    protected abstract fun isLocationDialogVisible(): Boolean

    protected var onReceivedSslError: ((AlertDialog) -> Unit)? = null

    protected abstract fun getWebViewContainer(): ViewGroup

    protected abstract fun getNoNetworkErrorBinding(): NoNetworkErrorBinding

    protected abstract fun getBrowserDriver(): BrowserDriver

    protected abstract fun getBrowserFragment(): BaseBrowserFragment

    protected abstract fun showToastMessage(@StringRes message: Int)

    protected abstract fun getUrl(): String?

    protected abstract fun checkMobileDeepLink(url: Uri): Boolean

    protected abstract fun provideBaseDomain(): String

    protected abstract fun provideIdAlrezaComDomain(): String

    protected abstract fun provideIdAlrezaByDomain(): String

    protected abstract fun provideAuthUrl(): String

    protected abstract fun processExternalPageRequest(url: String)

    protected abstract fun initWebView(webView: SkeletWebView)

    protected abstract fun onExternalPageRequest(url: String)

    protected abstract fun setAppTitle(title: String)

    abstract fun getWebViewClient(): WebViewClient

    protected open fun handleSslError(
        context: Context,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        handler?.cancel()
        onReceivedSslError?.invoke(
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.ssl_error_dialog_title))
                .setMessage(getString(R.string.ssl_error_dialog_message))
                .setPositiveButton(getString(R.string.ssl_error_proceed)) { _, _ ->
                    if (webView.isVisible) {
                        handler?.proceed()
                    }
                }
                .setNegativeButton(getString(R.string.ssl_error_cancel)) { _, _ ->
                    handler?.cancel()
                }
                .create()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = SkeletWebView(requireContext())

        try {
            initWebView(webView)
            getWebViewContainer().addView(webView)
        } catch (e: Exception) {
            Timber.e(e, "Fail to create web view")
        }
    }

    override fun onDestroyView() {
        webView.webViewClient = object : WebViewClient() {}
        webView.webChromeClient = object : WebChromeClient() {}
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }


    open fun onPageStarted(url: String?, favicon: Bitmap?) {
        val noNetworkErrorBinding = getNoNetworkErrorBinding()
        if (noNetworkErrorBinding.root.isVisible) noNetworkErrorBinding.root.visibility = View.GONE
        if (isLocationDialogVisible()) {
            hideProgress()
        } else {
            showProgress()
        }
        if (url.toString() != "blank") {
            setHost(url.toString())
        }
    }

    protected abstract fun showProgress()

    protected open fun setHost(host: String) {
        try {
            val uri = URI.create(host)
            val domain = uri.host.replaceFirst("www.", "", true)
            setAppTitle(domain)
        } catch (exception: Exception) {
            // do nothing
        }
    }

    protected abstract fun hideProgress()

    open fun onBackPressed() {
        webView.onBackPressed()
    }

}
