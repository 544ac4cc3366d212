/*
 * Robolectric tests of the website tab of MainActivity. A new activity is set up before each test.
 * The browser fragment and its top page are read through getters, so they always name what is
 * shown now. Tests call the installed WebViewClient and WebChromeClient callbacks by hand and read
 * the shadow WebView, started intents, toasts and dialogs. They check loading, back and home
 * handling, link routing by host and scheme, error screens and map links. installActivity
 * registers fake apps in the shadow package manager, so routing that looks for a handler can find
 * one.
 */
package by.alreza.webview

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.R
import by.alreza.skeletApp.browser.ExtendedWebPageFragment
import by.alreza.skeletApp.browser.WebPageFragment
import by.alreza.skeletApp.main.BrowserFragment
import by.alreza.skeletApp.main.MainActivity
import by.alreza.webview.browser.BaseWebPageFragment
import by.alreza.webview.router.goToWebPage
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Date

/**
 * The address every fresh browser page is expected to load first.
 */
private const val START = "https://www.medportal.example"

@RunWith(AppTestRunner::class)
class BrowserTabTest {
    private lateinit var activity: MainActivity
    /**
     * A getter, so each read looks the fragment up by its tag again.
     */
    private val browser get() = activity.supportFragmentManager.findFragmentByTag("websiteTag") as BrowserFragment
    /**
     * The last child fragment is the page on top. After a push or a pop it is a different object.
     */
    private val page get() = browser.childFragmentManager.fragments.last() as BaseWebPageFragment
    private fun webView(page: BaseWebPageFragment) = page.requireView().findViewById<SkeletWebView>(R.id.web_view)
    private fun idle() = ShadowLooper.idleMainLooper()

    /** A link the page follows: the view asks the installed client whether to load it itself. */
    @Suppress("DEPRECATION")
    private fun follow(url: String) = webView(page).let { it.webViewClient.shouldOverrideUrlLoading(it, url) }
        .also { idle() }

    @Before
    fun start() {
        // A new activity before each test, so no page stack carries over between tests.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    @Test
    fun browserTabShowsStartPageGoesBackAndHome() {
        val start = page
        val web = webView(start)
        assertEquals(START, shadowOf(web).lastLoadedUrl)
        // The first child of the progress group is the indicator. Page start shows it and page
        // finish hides it.
        val progress = browser.requireView().findViewById<ViewGroup>(R.id.progress).getChildAt(0)
        web.webViewClient.onPageStarted(web, START, null)
        idle()
        assertTrue(progress.isVisible)
        web.webChromeClient!!.onReceivedTitle(web, "Medical portal")
        web.webViewClient.onPageFinished(web, START)
        idle()
        assertFalse(progress.isVisible)
        assertTrue(web.isVisible)
        assertEquals("Medical portal", start.requireView().findViewById<TextView>(R.id.title).text.toString())

        // A page of another site opens in the extended page when no app takes it.
        shadowOf(activity.application).checkActivities(true)
        // With checkActivities on, starting an intent that no app resolves throws. The link
        // therefore has no outside app, and the client returns true after pushing the extended
        // page.
        assertTrue(follow("https://news.example/article"))
        val extended = page as ExtendedWebPageFragment
        val extendedWeb = webView(extended)
        assertEquals("https://news.example/article", shadowOf(extendedWeb).lastLoadedUrl)

        // Back goes back inside the extended page first, then closes it.
        shadowOf(extendedWeb).setCanGoBack(true)
        // With canGoBack true, back goes to the web view's own history and the extended page stays
        // on top.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals(1, shadowOf(extendedWeb).goBackInvocations)
        assertEquals(extended, page)
        shadowOf(extendedWeb).setCanGoBack(false)
        // With canGoBack false, back pops the extended page and the start page is on top again.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertEquals(start, page)

        // Reselecting the website tab puts a fresh start page in place.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_website
        // Selecting the tab that is already selected replaces the stack with one new
        // WebPageFragment that loads START.
        idle()
        assertTrue(page is WebPageFragment && page != start)
        assertEquals(listOf(page), browser.childFragmentManager.fragments)
        assertEquals(START, shadowOf(webView(page)).lastLoadedUrl)
    }

    @Test
    fun linksAreRoutedBySiteAndScheme() {
        val start = page
        // false: a link on the start site is left for the WebView to load itself.
        assertFalse(follow("https://www.medportal.example/doctors"))

        // A link to the forms host opens a custom tab. The started intent carries the session
        // extra and keeps the host.
        assertTrue(follow("https://docs.google.com/forms/d/e/FORM_ID/viewform"))
        val customTab = shadowOf(activity).nextStartedActivity
        assertTrue(customTab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertEquals("docs.google.com", customTab.data!!.host)

        shadowOf(activity.application).checkActivities(true)
        // No app takes tel yet, so the link is still consumed and a toast says no app is
        // installed.
        assertTrue(follow("tel:+375170000000"))
        assertEquals(activity.getString(R.string.error_app_not_installed), ShadowToast.getTextOfLatestToast())
        installActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:+375170000000")), "com.example.dialer")
        // Once an app resolves the tel uri, the same link starts it.
        assertTrue(follow("tel:+375170000000"))
        assertEquals("tel", shadowOf(activity).nextStartedActivity.data!!.scheme)

        // This path switches the bottom navigation to the medcard tab and does not load a page.
        assertTrue(follow("https://www.medsite.example/medcard/"))
        assertEquals(R.id.tab_medcard, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // The site's root opens a new page, and that page loads START rather than the followed
        // address.
        assertTrue(follow("https://www.medsite.example/"))
        assertTrue(page != start)
        assertEquals(START, shadowOf(webView(page)).lastLoadedUrl)

        // The rate-us link: pages of the site stay in the browser, others open the extended page.
        goToWebPage(activity, "https://www.medportal.example/reviews", "medportal.example", browser)
        idle()
        assertEquals("https://www.medportal.example/reviews", shadowOf(webView(page)).lastLoadedUrl)
        goToWebPage(activity, "https://reviews.example/", "medportal.example", browser)
        idle()
        assertTrue(page is ExtendedWebPageFragment)
    }

    @Test
    fun pageErrorsShowTheirScreens() {
        val web = webView(page)
        val error = page.requireView().findViewById<View>(R.id.no_network_error)
        val title = error.findViewById<TextView>(R.id.error_title)
        // The shadow of the connectivity service, used to take the network away and give it back.
        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The current network info is saved so that it can be restored later.
        val online = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

        connectivity.setActiveNetworkInfo(null)
        @Suppress("DEPRECATION")
        web.webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", START)
        assertTrue(error.isVisible)
        assertFalse(web.isVisible)
        assertEquals(activity.getString(R.string.no_internet), title.text.toString())

        connectivity.setActiveNetworkInfo(online)
        // Loading another address first shows that reload returns to the address that failed,
        // START, and not to the last one loaded.
        web.loadUrl("$START/elsewhere")
        error.findViewById<View>(R.id.reload).performClick()
        assertFalse(error.isVisible)
        assertEquals(START, shadowOf(web).lastLoadedUrl)

        // A main-frame request for START, built by hand because the callback needs one.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(START)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A 502 response on the main frame shows the server-error title in the same error view.
        web.webViewClient.onReceivedHttpError(web, request, WebResourceResponse(null, null, 502, "Bad Gateway", null, null))
        assertTrue(error.isVisible)
        assertEquals(activity.getString(R.string.server_error_title), title.text.toString())

        // Records which of the two handler methods the app calls.
        var answer = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        @Suppress("DEPRECATION")
        web.webViewClient.onReceivedSslError(web, handler, SslError(SslError.SSL_UNTRUSTED, SslCertificate("CN=medportal", "CN=ca", Date(), Date()), "$START/login"))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("medportal.example"))
        // The positive button answers the handler with proceed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("proceed", answer)
    }

    @Test
    fun mapLinksOpenRouteDialogAppOrExtendedPage() {
        val maps = "https://maps.google.com/maps?daddr=53.901,27.4727"
        // Two map apps are registered. One takes the route action in its own package, the other
        // takes a navigation uri.
        val yandexRoute = Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP").setPackage("ru.yandex.yandexmaps")
        installActivity(yandexRoute, "ru.yandex.yandexmaps")
        installActivity(Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=53.901, 27.4727")), "com.google.android.apps.maps")

        // Two map apps: the route dialog offers both and starts the chosen one.
        assertTrue(follow(maps))
        val routeDialog = activity.supportFragmentManager.findFragmentByTag("RouteDialog") as DialogFragment
        val list = (routeDialog.dialog as AlertDialog).listView
        assertEquals(listOf("Google Maps", "Yandex Maps"), (0 until list.count).map { list.adapter.getItem(it).toString() })
        // Choosing position 1 starts the second app. The latitude and longitude are parsed from
        // daddr and sent as double extras.
        list.performItemClick(null, 1, 1)
        idle()
        val route = shadowOf(activity).nextStartedActivity
        assertEquals("ru.yandex.yandexmaps", route.`package`)
        // A delta of 0.0 means the numbers must arrive exactly as written in the link.
        assertEquals(53.901, route.getDoubleExtra("lat_to", 0.0), 0.0)
        assertEquals(27.4727, route.getDoubleExtra("lon_to", 0.0), 0.0)

        // One map app: it is opened directly.
        shadowOf(activity.packageManager).removePackage("ru.yandex.yandexmaps")
        assertTrue(follow(maps))
        // With one app left there is no dialog, and the navigation uri is started directly.
        assertEquals("google.navigation", shadowOf(activity).nextStartedActivity.data!!.scheme)

        // None: the link opens in the extended page.
        shadowOf(activity.packageManager).removePackage("com.google.android.apps.maps")
        assertTrue(follow(maps))
        // With neither app installed, the map link loads in the extended page.
        assertEquals(maps, shadowOf(webView(page as ExtendedWebPageFragment)).lastLoadedUrl)

        // A destination given as an address, not as numbers, opens in the extended page too.
        val address = "https://maps.google.com/maps?daddr=Lenina+1,+Minsk"
        assertTrue(follow(address))
        assertEquals(address, shadowOf(webView(page as ExtendedWebPageFragment)).lastLoadedUrl)
    }

    /** Installs an app whose activity takes [intent]. */
    private fun installActivity(intent: Intent, packageName: String) {
        // Registers the package and one activity that resolves intent, so that lookups and starts
        // for it find a handler.
        val pm = shadowOf(activity.packageManager)
        pm.installPackage(PackageInfo().also { it.packageName = packageName })
        pm.addResolveInfoForIntent(intent, ResolveInfo().also {
            it.activityInfo = android.content.pm.ActivityInfo().also { a ->
                a.packageName = packageName
                a.name = "$packageName.Main"
                a.applicationInfo = android.content.pm.ApplicationInfo().also { app -> app.packageName = packageName }
            }
        })
    }
}
