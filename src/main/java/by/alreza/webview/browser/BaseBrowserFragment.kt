/*
 * Hosts a stack of web page child fragments in one container and drives the shared progress
 * indicator for them. Attaching loads the start page as the root, and loadUrl and loadExtendedUrl
 * add pages on top. Every page other than the start page goes onto the back stack, so closePage
 * can pop it. returnToStartPage removes all children and adds a fresh start page. Subclasses
 * supply the container id, the page fragments and how progress is shown. Child pages report a
 * finished load through onPageFinished, which hides the progress.
 */
package by.alreza.webview.browser

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import by.alreza.webview.core.TAG_PROGRESS
import timber.log.Timber

abstract class BaseBrowserFragment : Fragment() {

    companion object {
        private const val TAG = "BROWSER"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Passes false because the lifecycle is not yet STARTED during attach, so the state check
        // would otherwise skip loading the start page.
        loadUrl(provideStartPage(), false)
    }

    abstract fun provideStartPage(): String

    abstract fun provideBrowserContainer(): Int

    abstract fun provideWebPageFragment(url: String): BaseSimpleWebPageFragment

    abstract fun provideExtendedWebPageFragment(url: String): BaseExtendedLinkWebPageFragment

    fun loadUrl(url: String, checkLifecycle: Boolean = true) {
        if (checkLifecycle && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        Timber.tag(TAG_PROGRESS).i("Show progress: loadUrl() $url")
        showProgress()
        childFragmentManager.beginTransaction().let {
            it.add(provideBrowserContainer(), provideWebPageFragment(url), TAG)
            // The start page is never put on the back stack, so a later popBackStack cannot remove
            // it.
            if (url != provideStartPage()) it.addToBackStack(null)
            it.commit()
        }
    }

    fun loadExtendedUrl(url: String) {
        childFragmentManager.beginTransaction().apply {
            add(provideBrowserContainer(), provideExtendedWebPageFragment(url), TAG)
            addToBackStack(null)
            commit()
        }
    }

    fun closePage() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        Timber.tag(TAG_PROGRESS).i("Hide progress: closePage()")
        hideProgress()
        childFragmentManager.popBackStack()
    }

    fun returnToStartPage() {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        Timber.tag(TAG_PROGRESS).i("Show progress: returnToStartPage()")
        showProgress()
        val fragment = provideWebPageFragment(provideStartPage())
        childFragmentManager.beginTransaction().apply {
            childFragmentManager.fragments.forEach {
                remove(it)
            }
            add(provideBrowserContainer(), fragment, TAG)
            commit()
        }
    }

    fun onPageFinished(url: String) {
        Timber.tag(TAG_PROGRESS).i("Hide progress: onPageFinished() $url")
        hideProgress()
    }

    abstract fun showProgress()

    abstract fun hideProgress()

    fun onBackPressed() {
        (childFragmentManager.fragments.lastOrNull() as? BaseWebPageFragment)?.onBackPressed()
    }

}
