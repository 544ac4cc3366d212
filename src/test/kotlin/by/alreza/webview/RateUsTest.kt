/*
 * Tests of the rate-us prompt at two levels. RateUsTest runs the whole app. It checks that on the
 * third launch the dialog appears over the web page only after enough foreground time, and that
 * confirming opens the store page. RateUsServiceTest drives RateUsDialogService directly through
 * successive simulated starts. It bumps the launch counter before each new service and collects
 * showDialogEvent values to count offers. Both read and set preferences under the key names
 * defined below, and idle moves the main looper clock so that delayed posts fire.
 */
package by.alreza.webview

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.CustomApplication
import by.alreza.skeletApp.R
import by.alreza.skeletApp.main.BrowserFragment
import by.alreza.skeletApp.main.MainActivity
import by.alreza.webview.dialog.DialogState
import by.alreza.webview.dialog.RateUsDialogFragment
import by.alreza.webview.dialog.RateUsDialogService
import by.alreza.webview.utils.PreferenceRepository
import by.alreza.webview.utils.incrementAppLaunchCounter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Preference keys the tests read and set directly. They have to equal the keys the service writes.
 */
private const val STATE = "dialog_state_key_name"
private const val LATER_COUNT = "show_later_counter_key_name"
private const val LATER_DATE = "show_later_dialog_date_key_name"
private const val STORE_PAGE = "https://play.google.com/store/apps/details?id=com.alreza.inf.a103"

/**
 * Advances the main looper clock by duration, running everything that falls due by then.
 */
private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

/**
 * Alone in a sandbox of its own: androidx.startup attaches the process-wide ProcessLifecycleOwner
 * only in the first test of a sandbox, and later tests would still count the activities of earlier
 * ones as started, so the app would never go to the background.
 */
@RunWith(AppTestRunner::class)
@Config(instrumentedPackages = ["androidx.lifecycle"])
class RateUsTest {
    private val app = ApplicationProvider.getApplicationContext<CustomApplication>()

    @Test
    fun promptShowsOverThePageAfterForegroundDelayAndConfirmOpensTheStore() {
        // Before this test's simulated launch the state already reads NOT_SELECTED.
        val prefs = app.getSharedPreferences("103.by_prefs", 0)
        assertEquals(DialogState.NOT_SELECTED.id, prefs.getInt(STATE, -1))
        // The location dialog is turned off, so only the rate-us prompt is expected over the page.
        PreferenceRepository(app).setLocationDialogAllowed(false)

        // The third start: a new application object started as the system starts the process.
        prefs.edit().putInt("app_launch_counter_key_name", 2).commit()
        // callAttach gives the new application the existing base context before onCreate. It
        // therefore reads the same preferences, with the counter at 2, and this start is the
        // third.
        CustomApplication().also { shadowOf(it).callAttach(app.baseContext) }.onCreate()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val page = (controller.get().supportFragmentManager.findFragmentByTag("websiteTag") as BrowserFragment)
            .childFragmentManager.fragments.last()

        // show_dialog_delay is 30 s of foreground time; time in the background does not count.
        idle(Duration.ofSeconds(20))
        controller.pause().stop()
        idle(Duration.ofMinutes(5))
        controller.start().resume()
        idle(Duration.ofSeconds(8))
        assertNull(page.childFragmentManager.findFragmentByTag(RateUsDialogFragment.TAG))
        idle(Duration.ofSeconds(3))
        val dialog = (page.childFragmentManager.findFragmentByTag(RateUsDialogFragment.TAG) as DialogFragment)
            .dialog as AlertDialog
        assertTrue(dialog.isShowing)

        // Confirming stores MARKED and starts the store app on the app's page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A zero duration still runs tasks that are due now.
        idle(Duration.ZERO)
        assertEquals(DialogState.MARKED.id, prefs.getInt(STATE, -1))
        val store = shadowOf(controller.get()).nextStartedActivity
        assertEquals("com.android.vending", store.`package`)
        assertEquals(STORE_PAGE, store.dataString)
    }
}

@RunWith(AppTestRunner::class)
class RateUsServiceTest {
    private val app = ApplicationProvider.getApplicationContext<CustomApplication>()

    @Test
    fun serviceOffersThePromptByLaunchCountStateAndLaterRules() {
        val prefs = app.getSharedPreferences("rate_test", 0)
        // Each call is a new start: the launch counter goes up first, then a new service reads it.
        // shown collects every showDialogEvent value.
        fun nextStart(): Pair<RateUsDialogService, MutableList<Unit?>> {
            incrementAppLaunchCounter(app, "rate_test")
            val service = RateUsDialogService(app, "rate_test", R.xml.rate_us_dialog_default_config, "page_after_dialog_confirmation")
            val shown = mutableListOf<Unit?>()
            service.showDialogEvent.observeForever { shown += it }
            return service to shown
        }
        // Backdates the later-click time by minutes, so that the delay check is met without
        // waiting.
        fun laterClickedMinutesAgo(minutes: Long) =
            prefs.edit().putLong(LATER_DATE, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)).commit()

        // First and second start: the state is seeded, launches_before_start_logic (3) not reached.
        repeat(2) { assertEquals(0, nextStart().second.also { idle(Duration.ofMinutes(1)) }.size) }
        assertEquals(DialogState.NOT_SELECTED.id, prefs.getInt(STATE, -1))

        // Third start: the offer comes at 30 s and not at 29 s.
        val (third, shown) = nextStart()
        idle(Duration.ofSeconds(29))
        assertEquals(0, shown.size)
        idle(Duration.ofSeconds(1))
        assertEquals(1, shown.size)
        // Later sets the state to SHOW_LATER, raises the later counter to 1 and stamps a click
        // time within the last minute.
        third.onDialogShown()
        third.laterButtonClicked()
        assertEquals(DialogState.SHOW_LATER.id, prefs.getInt(STATE, -1))
        assertEquals(1, prefs.getInt(LATER_COUNT, 0))
        assertTrue(System.currentTimeMillis() - prefs.getLong(LATER_DATE, 0) < 60_000)

        // show_dialog_later_min_delay is 1440 minutes.
        assertEquals(0, nextStart().second.also { idle(Duration.ofMinutes(1)) }.size)
        // Right after a later click nothing is offered. With the click moved 1440 minutes back,
        // the next start offers again after 30 s.
        laterClickedMinutesAgo(1440)
        val (again, shownAgain) = nextStart()
        idle(Duration.ofSeconds(30))
        assertEquals(1, shownAgain.size)

        // max_later_clicks (3) ends the offers; so does a confirmation.
        prefs.edit().putInt(LATER_COUNT, 3).commit()
        // A later counter of 3 reaches max_later_clicks, so no offer is made.
        assertEquals(0, nextStart().second.also { idle(Duration.ofMinutes(1)) }.size)
        // The counter is lowered again, so only the confirmation can account for the next missing
        // offer.
        prefs.edit().putInt(LATER_COUNT, 1).commit()
        // Confirming on the earlier service stores MARKED and sets openLinkEvent to the store
        // page.
        again.confirmButtonClicked()
        assertEquals(DialogState.MARKED.id, prefs.getInt(STATE, -1))
        assertEquals(STORE_PAGE, again.openLinkEvent.value)
        // Once the state is MARKED, later starts make no offer.
        assertEquals(0, nextStart().second.also { idle(Duration.ofMinutes(1)) }.size)
    }
}
