/*
 * Web page fragment built on the extended-link base, with settings from BaseWebPageImpl. Its
 * factory passes the start URL in the arguments bundle.
 */
package by.alreza.skeletApp.browser

import androidx.core.os.bundleOf

import by.alreza.webview.browser.BaseExtendedLinkWebPageFragment
import by.alreza.webview.browser.BrowserDriver

import timber.log.Timber

class ExtendedWebPageFragment : BaseExtendedLinkWebPageFragment(), BaseWebPageImpl {

    companion object {
        fun getInstance(url: String): ExtendedWebPageFragment {
            Timber.tag("Browser").i("$this: ExtendedWebPageFragment#newIntent=$url")
            val fragment = ExtendedWebPageFragment()
            // ARG_URL is a member of the base fragment, so it is read through the new instance.
            fragment.arguments = bundleOf(fragment.ARG_URL to url)
            return fragment
        }
    }

    /**
     * Does nothing, so deep links reaching this fragment are not handled.
     */
    override fun handleMobileDeeplink(browserDriver: BrowserDriver, url: String) {}
}
