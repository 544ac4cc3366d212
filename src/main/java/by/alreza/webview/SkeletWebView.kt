package by.alreza.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebViewClient

/**
 * The web view of the app's pages.
 */
class SkeletWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AdvancedWebView(context, attrs) {

    /**
     * Detaches the page from the view before the page is closed, so a load still running reports
     * to nobody.
     */
    fun clearWebViewClient() {
        // Also leaves the download listener forwarding to nobody.
        setListener(null, null)
        // Goes through the setWebViewClient override, so routing stays and a plain client replaces
        // the page's.
        webViewClient = WebViewClient()
    }
}
