/*
 * Checks what one app start leaves behind and how the bottom navigation switches tabs. The
 * application has already started when the test body reads its preferences, so the launch counter
 * and the first-launch flag reflect that single start. A Timber tree, planted before MainActivity
 * is built, records messages tagged TRACKING, and selecting the medcard tab must produce one of
 * them.
 */
package by.alreza.skeletApp

import androidx.test.core.app.ApplicationProvider
import by.alreza.skeletApp.main.MainActivity
import by.alreza.webview.utils.getAppLaunchCounter
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import timber.log.Timber

@RunWith(AppTestRunner::class)
class StartTest {
    @Test
    fun startShowsBothTabsAndMedcardTabLogsItsEvent() {
        val app = ApplicationProvider.getApplicationContext<CustomApplication>()
        assertEquals(1, getAppLaunchCounter(app, "103.by_prefs"))
        assertTrue(app.getSharedPreferences("myprefs", 0).getBoolean("first_launched", false))

        val events = mutableListOf<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (tag == "TRACKING") events += message
            }
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Titles are read in menu order, so the order of the tabs is checked as well as their
        // names.
        assertEquals(listOf("Website", "Medcard"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        val fragments = activity.supportFragmentManager
        assertTrue(fragments.findFragmentByTag("websiteTag")!!.isVisible)

        nav.selectedItemId = R.id.tab_medcard
        ShadowLooper.idleMainLooper()
        assertTrue(fragments.findFragmentByTag("medcardTag")!!.isVisible)
        // Showing the medcard tab hides the website fragment but does not remove it.
        assertTrue(fragments.findFragmentByTag("websiteTag")!!.isHidden)
        assertTrue(events.any { it.startsWith("ClickMedcard") })

        nav.selectedItemId = R.id.tab_medcard
        ShadowLooper.idleMainLooper()
        // Selecting the current tab again must not add a fragment, so the count stays at the two
        // tab fragments.
        assertEquals(2, fragments.fragments.size)
    }
}
