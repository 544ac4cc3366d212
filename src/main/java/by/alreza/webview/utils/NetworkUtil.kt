package by.alreza.webview.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    /**
     * True while the active network is connected; pages show their offline screen otherwise.
     */
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        // activeNetworkInfo is deprecated, hence the suppression. With no active network it is
        // null, so the result is false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
