/*
 * Default settings shared by the app's web page fragments. It supplies the start URL, the base and
 * login domains, the version name, tracking switched on or off by a build flag, and the rate-us
 * dialog resources. Both fragment classes mix it in, so a value changed here changes it in both.
 */
package by.alreza.skeletApp.browser

import android.content.Context

import androidx.annotation.StyleRes
import androidx.annotation.XmlRes

import by.alreza.skeletApp.BuildConfig
import by.alreza.skeletApp.CommonApplication
import by.alreza.skeletApp.R
import by.alreza.webview.BaseWebPage
import by.alreza.webview.dialog.RateUsDialogService
import by.alreza.webview.tracking.TrackingManager
import by.alreza.webview.tracking.TrackingManagerImpl

interface BaseWebPageImpl : BaseWebPage {
    override fun provideStartPage(): String {
        return "https://www.medportal.example"
    }

    override fun provideTrackingManager(context: Context): TrackingManager {
        return TrackingManagerImpl(context, BuildConfig.IS_TRACKING_ENABLED)
    }

    override fun provideBaseDomain(): String {
        return "medportal.example"
    }

    override fun provideIdAlrezaByDomain(): String {
        return "auth.portal-one.example"
    }

    override fun provideIdAlrezaComDomain(): String {
        return "auth.portal-two.example"
    }

    override fun provideVersionName(): String {
        // The same version string is passed to the analytics config in CommonApplication.
        return "2.7.7"
    }

    @StyleRes
    override fun provideRateUsTheme(): Int? {
        return R.style.CustomMaterialAlertDialog
    }

    @XmlRes
    override fun provideRateUsDefaultConfig(): Int {
        return R.xml.rate_us_dialog_default_config
    }

    /**
     * Goes through CommonApplication.instance, so it only works in the main process after
     * Application.onCreate has run.
     */
    override fun provideRateUsDialogService(): RateUsDialogService {
        return CommonApplication.instance.rateUsDialogService
    }

    override fun provideRateUsDescriptionKey(): String {
        return "dialog_description"
    }

    override val locationDialogDelayAfterSplash: Long
        get() {
            // A delay in milliseconds: 2000L is two seconds.
            return 2000L
        }
}
