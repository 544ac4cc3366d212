/*
 * Tests of the location prompt that follows the splash screen. ShadowFusedLocation holds the fix
 * it returns and counts requests. ShadowSplashEnd keeps the splash exit listener, so
 * startAfterSplash can call it as the system would and then let four seconds of main-looper time
 * pass. Each test answers the runtime permission request by hand. It then checks the dialog, the
 * web page's geolocation answer, the settings intent, and whether a later start shows the dialog
 * again.
 */
package by.alreza.webview

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.GeolocationPermissions
import android.window.SplashScreen
import android.window.SplashScreenView
import androidx.appcompat.app.AlertDialog
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.R
import by.alreza.skeletApp.main.BrowserFragment
import by.alreza.skeletApp.main.MainActivity
import by.alreza.webview.dialog.LocationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.fakes.RoboWebSettings
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import stubs.location.ShadowFusedLocation

@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowFusedLocation::class, ShadowSplashEnd::class])
class LocationTest {

    /**
     * ShadowFusedLocation keeps its values across tests, so both are reset before every test.
     */
    @Before
    fun noFixYet() {
        ShadowFusedLocation.fix = null
        ShadowFusedLocation.requests = 0
    }

    /** Starts the app, plays the end of the splash and waits the page's delay after it. */
    private fun startAfterSplash(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A SplashScreenView is built and passed to the kept listener. If the app never set a
        // listener, the !! fails the test here.
        Shadow.extract<ShadowSplashEnd>(activity).exitListener!!.onSplashScreenExit(SplashScreenView(activity))
        // Four seconds of main-looper time cover the delay before the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        return activity
    }

    private fun answerPermission(activity: MainActivity, result: Int) {
        // The last permission request must ask for fine location only.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Grants the permission first, so that later permission checks agree with the result
        // delivered below.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(ACCESS_FINE_LOCATION)
        // Delivered by hand with the request's own code, then the looper is idled so the app's
        // follow-up runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun okWithPermissionGetsFixAndAnswersThePagePrompt() {
        // A fix is ready before the app starts.
        ShadowFusedLocation.fix = Location("fused").apply { latitude = 53.9; longitude = 27.56 }
        val activity = startAfterSplash()
        val dialog = ShadowDialog.getLatestDialog() as LocationDialog
        assertTrue(dialog.isShowing)

        val page = (activity.supportFragmentManager.findFragmentByTag("websiteTag") as BrowserFragment)
            .childFragmentManager.fragments.last()
        val web = page.requireView().findViewById<SkeletWebView>(R.id.web_view)
        var answer: Boolean? = null
        // The page asks for geolocation while the dialog is still open. Its callback should be
        // answered once the permission is granted.
        web.webChromeClient!!.onGeolocationPermissionsShowPrompt(
            "https://www.medportal.example",
            GeolocationPermissions.Callback { _, allow, _ -> answer = allow }
        )
        // OK closes the dialog and leads to the permission request answered below.
        dialog.findViewById<View>(R.id.button_ok).performClick()
        assertFalse(dialog.isShowing)
        answerPermission(activity, PackageManager.PERMISSION_GRANTED)

        // The page was told allow, one location request was made, and geolocation is enabled in
        // the web view settings.
        assertEquals(true, answer)
        assertEquals(1, ShadowFusedLocation.requests)
        assertTrue((web.settings as RoboWebSettings).geolocationEnabled)
    }

    @Test
    fun refusalOffersSettingsAndNeverKeepsTheDialogAway() {
        val activity = startAfterSplash()
        val dialog = ShadowDialog.getLatestDialog() as LocationDialog
        // After a refusal an alert offers the app's settings. Its positive button starts the
        // app-details screen for this package, expecting a result.
        dialog.findViewById<View>(R.id.button_ok).performClick()
        answerPermission(activity, PackageManager.PERMISSION_DENIED)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.alreza.inf.a103", settings.dataString)
        // No location request is made after a refusal.
        assertEquals(0, ShadowFusedLocation.requests)

        startAfterSplash()
        val again = ShadowDialog.getLatestDialog() as LocationDialog
        // A new start shows a new dialog, since a refusal alone does not stop it.
        assertNotSame(dialog, again)
        // After "never", the next start shows no dialog, so the latest dialog is still this one.
        again.findViewById<View>(R.id.button_never).performClick()
        startAfterSplash()
        assertSame(again, ShadowDialog.getLatestDialog())
    }
}

/**
 * Plays the system's part at the end of the splash screen: keeps the exit listener the app sets on
 * the platform splash screen (Robolectric's own drops it), so a test calls it as the system would.
 */
@Implements(Activity::class)
class ShadowSplashEnd : ShadowActivity() {
    /**
     * Set by the app through the splash screen below. It is null until then, and again after a
     * clear.
     */
    var exitListener: SplashScreen.OnExitAnimationListener? = null

    /**
     * Returned to the app from getSplashScreen. Listener calls are kept in exitListener, and the
     * theme setter does nothing.
     */
    private val splashScreen = object : SplashScreen {
        override fun setOnExitAnimationListener(listener: SplashScreen.OnExitAnimationListener) {
            exitListener = listener
        }

        override fun clearOnExitAnimationListener() {
            exitListener = null
        }

        override fun setSplashScreenTheme(themeId: Int) = Unit
    }

    /**
     * Makes Activity.getSplashScreen return the object above, so the listener the app sets lands
     * in exitListener.
     */
    @Implementation
    override fun getSplashScreen(): Any = splashScreen
}
