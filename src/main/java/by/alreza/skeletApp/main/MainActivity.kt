/*
 * Hosts two tab fragments, a browser and a medcard screen, in one container and switches between
 * them with hide/show transactions driven by the bottom navigation bar. Both fragments are added
 * once on a fresh start and looked up again by tag after recreation, so the tags must stay in
 * step. openMedcard only changes the selected tab id, and the resulting listener call does the
 * actual switch. As the BrowserDriver, the activity decides which URLs the app handles itself
 * instead of the web view. Window insets are spread to both view models, the info hint and the
 * navigation bar.
 */
package by.alreza.skeletApp.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import by.alreza.skeletApp.R
import by.alreza.skeletApp.browser.BrowserViewModel
import by.alreza.skeletApp.databinding.ActivityMainBinding
import by.alreza.skeletApp.main.handler.SplashAnimationHandler
import by.alreza.skeletApp.main.handler.VibroHandler
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.medcard.common.ui.infohint.InfoHintModel
import by.alreza.skeletApp.medcard.backup.BackupActivity
import by.alreza.skeletApp.medcard.main.MedcardFragment
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel
import by.alreza.skeletApp.utils.CustomTabUtils
import by.alreza.skeletApp.utils.TrackingEventImpl
import by.alreza.webview.browser.BrowserDriver
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : BaseActivity(), NavigationBarView.OnItemSelectedListener, BrowserDriver {
    private val medcardViewModel: MedCardViewModel by viewModels()
    private val browserViewModel: BrowserViewModel by viewModels()
    private val splashAnimationHandler = SplashAnimationHandler()

    private lateinit var binding: ActivityMainBinding
    private lateinit var browserFragment: BrowserFragment
    private lateinit var medcardFragment: MedcardFragment
    private lateinit var vibroHandler: VibroHandler

    companion object {
        private const val ARG_WITH_MEDCARD = "ARG_WITH_MEDCARD"

        /**
         * The flag is read in onCreate on every start but only acted on when there is no saved
         * state, so a recreated activity keeps its current tab.
         */
        fun getInstance(context: Context, withMedcard: Boolean = false): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra(ARG_WITH_MEDCARD, withMedcard)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Init вызываем до super.onCreate
        splashAnimationHandler.initSplashScreen(this) { }
        super.onCreate(savedInstanceState)
        vibroHandler = VibroHandler(this)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        FirebaseCrashlytics.getInstance().setCustomKey("vendor", "googleBy")
        binding.bottomNavigation.setOnItemSelectedListener(this)
        val openMedcard = intent.getBooleanExtra(ARG_WITH_MEDCARD, false)

        // Both fragments stay attached at all times and only their visibility changes, which keeps
        // the browser page alive while the medcard tab is shown.
        if (savedInstanceState == null) {
            browserFragment = BrowserFragment()
            medcardFragment = MedcardFragment()

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, medcardFragment, "medcardTag")
                .hide(medcardFragment)
                .add(R.id.fragment_container, browserFragment, "websiteTag")
                .commit()

            // The add transaction above commits asynchronously, so the hide/show transaction
            // triggered by this call is queued after it.
            if (openMedcard) openMedcard()
        } else {
            // These tags must match the ones used in the add transaction above; a missing or
            // differently typed fragment makes the cast throw.
            browserFragment = supportFragmentManager.findFragmentByTag("websiteTag") as BrowserFragment
            medcardFragment = supportFragmentManager.findFragmentByTag("medcardTag") as MedcardFragment
        }

        // Returning CONSUMED stops child views from receiving these insets, so padding for the
        // bars comes only from the values pushed out here.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val statusBarInsetTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            browserViewModel.setStatusBarHeight(statusBarInsetTop)
            medcardViewModel.setStatusBarHeight(statusBarInsetTop)
            val navBarInsetBottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.infoHint.setBarHeights(statusBarInsetTop, navBarInsetBottom)
            binding.bottomNavigation.setPadding(0, 0, 0, navBarInsetBottom)

            WindowInsetsCompat.CONSUMED
        }

        medcardViewModel.model.infoHint.observe(this) { infoHintModel ->
            if (medcardFragment.isBottomSheetVisible()) return@observe
            binding.infoHint.show(infoHintModel) {
                when (infoHintModel.type) {
                    InfoHintModel.Type.Medcard -> openMedcard()
                    InfoHintModel.Type.Backup -> startActivity(BackupActivity.getIntent(this))
                    else -> {}
                }
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Reselecting the current tab does not switch anything; on the website tab it returns to
        // the start page unless the first value of progress is true, and it still returns true so
        // the item stays selected.
        if (binding.bottomNavigation.selectedItemId == item.itemId) {
            if (item.itemId == R.id.tab_website && browserViewModel.model.progress.value?.first != true) {
                browserFragment.returnToStartPage()
                vibroHandler.tryVibrateClick()
            }
            return true
        }
        vibroHandler.tryVibrateClick()

        val (fragmentsToHide, fragmentToShow) = when (item.itemId) {
            R.id.tab_website -> Pair(listOf<Fragment?>(medcardFragment), browserFragment)
            R.id.tab_medcard -> {
                trackingManager.logEvent(TrackingEventImpl.ClickMedcard)
                // The onboarding preview runs 500 ms after the switch, in lifecycleScope, so it is
                // cancelled if the activity is destroyed first.
                lifecycleScope.launch {
                    delay(500L)
                    medcardFragment.runOnboardingPreview()
                }
                Pair(listOf<Fragment?>(browserFragment), medcardFragment)
            }

            else -> Pair(listOf<Fragment?>(null), null)
        }
        supportFragmentManager.beginTransaction().run {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            fragmentsToHide.forEach {
                it?.let { hide(it) }
            }
            if (fragmentToShow != null) show(fragmentToShow)
            commit()
        }
        return true
    }

    override val isSplashShowing get() = splashAnimationHandler.isSplashShowing

    /**
     * Returns true when the URL is handled here and must not be loaded by the web view. The site
     * root, with or without a trailing slash, resets to the start page.
     */
    override fun processUrlLoading(url: String): Boolean {
        return when {
            url == "https://www.medsite.example" || url == "https://www.medsite.example/" -> {
                browserFragment.returnToStartPage()
                true
            }

            isMedcardDeeplink(url) -> {
                openMedcard()
                // After switching to medcard, the browser is sent back 300 ms later, so the
                // deeplink page does not stay on the website tab.
                lifecycleScope.launch {
                    delay(300L)
                    browserFragment.onBackPressed()
                }
                true
            }

            url.startsWith("https://docs.google.com/forms/d/e/FORM_ID") -> {
                CustomTabUtils.openUrl(this, url)
                true
            }

            else -> false
        }
    }

    override fun shouldProcessRedirect(url: String): Boolean {
        return isMedcardDeeplink(url)
    }

    private fun isMedcardDeeplink(url: String): Boolean {
        val cleaned = url.trimEnd(' ', '/')
        return cleaned.endsWith("medsite.example/medcard")
    }

    fun openMedcard() {
        binding.bottomNavigation.selectedItemId = R.id.tab_medcard
    }

    override val isBrowserTabActive get() = binding.bottomNavigation.selectedItemId == R.id.tab_website

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back is ignored while the info hint is visible. On the medcard tab, the activity closes
        // only when the fragment reports it had nothing to go back to.
        if (binding.infoHint.isVisible) return
        when (binding.bottomNavigation.selectedItemId) {
            R.id.tab_website -> {
                browserFragment.onBackPressed()
            }

            R.id.tab_medcard -> {
                val navigatedBack = medcardFragment.onBackPressed()
                if (!navigatedBack) finish()
            }
        }
    }

}
