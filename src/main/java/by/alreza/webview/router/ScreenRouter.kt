/*
 * Routes a tapped URL. Pages on the base domain or its subdomains load in the browser fragment.
 * Play Store links open in the Play Store app, or in any viewer when that app is missing.
 * Everything else goes to `loadExtendedUrl`.
 */
package by.alreza.webview.router

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import by.alreza.webview.browser.BaseBrowserFragment

const val PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id="

fun goToWebPage(context: Context, url: String, baseDomain: String, browserFragment: BaseBrowserFragment) {
    when {
        isBaseDomainUrl(url, baseDomain) -> browserFragment.loadUrl(url)
        url.contains(PLAY_STORE_URL_PREFIX) -> {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            try {
                context.startActivity(
                    Intent(intent)
                        .setPackage("com.android.vending")
                )
            } catch (e: ActivityNotFoundException) {
                context.startActivity(intent)
            }
        }
        else -> browserFragment.loadExtendedUrl(url)
    }
}

private fun isBaseDomainUrl(url: String, baseDomain: String): Boolean {
    val host = Uri.parse(url).host ?: return false
    // `baseDomain` may be a full URL or a bare host; without a scheme, the host is null and the
    // trimmed string is used instead. The leading dot below lets a.example.com match example.com
    // while badexample.com does not.
    val baseHost = Uri.parse(baseDomain).host ?: baseDomain.trimEnd('/')
    if (baseHost.isEmpty()) return false
    return host.equals(baseHost, ignoreCase = true) || host.endsWith(".$baseHost", ignoreCase = true)
}
