package by.alreza.skeletApp.utils

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens pages outside the app's own web view in a custom tab of the user's browser.
 */
object CustomTabUtils {
    fun openUrl(context: Context, url: String) {
        // Uri.parse does not validate, so the browser receives the url exactly as given.
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
    }
}
