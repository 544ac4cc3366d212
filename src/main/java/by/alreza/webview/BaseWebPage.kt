/*
 * Declares what a web page fragment must supply: start page, domains, rate-us dialog settings and
 * service, tracking manager, version name, a delay value, and a hook that handles mobile deep
 * links through a BrowserDriver.
 */
package by.alreza.webview

import android.content.Context
import by.alreza.webview.browser.BrowserDriver
import by.alreza.webview.dialog.RateUsDialogService
import by.alreza.webview.tracking.TrackingManager

interface BaseWebPage {

    val locationDialogDelayAfterSplash: Long

    fun handleMobileDeeplink(browserDriver: BrowserDriver, url: String)

    fun provideStartPage(): String

    fun provideBaseDomain(): String

    fun provideIdAlrezaComDomain(): String

    fun provideIdAlrezaByDomain(): String

    fun provideRateUsTheme(): Int?

    fun provideRateUsDefaultConfig(): Int

    fun provideRateUsDescriptionKey(): String

    fun provideVersionName(): String

    fun provideRateUsDialogService(): RateUsDialogService

    fun provideTrackingManager(context: Context): TrackingManager

}
