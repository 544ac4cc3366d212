/*
 * Host contract: splash and tab state, redirect checks, and claiming URL loads.
 */
package by.alreza.webview.browser

interface BrowserDriver {

    val isSplashShowing: Boolean

    val isBrowserTabActive: Boolean

    fun shouldProcessRedirect(url: String): Boolean

    fun processUrlLoading(url: String): Boolean

}
