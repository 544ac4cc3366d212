/*
 * Hosts the app's browser screen by filling in the hooks of BaseBrowserFragment: which page
 * fragments to create, the start page, the container id, and how progress is shown. Progress calls
 * are forwarded to the activity-scoped BrowserViewModel instead of touching views here.
 * onCreateView inflates the layout, attaches a BaseViewModelObserver to the view model and the
 * progress view, and keeps the status bar background's height in step with the view model's value.
 */
package by.alreza.skeletApp.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels

import by.alreza.skeletApp.R
import by.alreza.skeletApp.browser.BrowserViewModel
import by.alreza.skeletApp.browser.ExtendedWebPageFragment
import by.alreza.skeletApp.browser.WebPageFragment
import by.alreza.skeletApp.databinding.FragmentBrowserBinding
import by.alreza.webview.browser.BaseBrowserFragment
import by.alreza.webview.core.BaseViewModelObserver

class BrowserFragment : BaseBrowserFragment() {

    private lateinit var binding: FragmentBrowserBinding

    /**
     * Scoped to the activity, so this fragment shares the same instance with the activity and its
     * other fragments.
     */
    private val viewModel: BrowserViewModel by activityViewModels()

    override fun provideWebPageFragment(url: String): WebPageFragment = WebPageFragment.getInstance(url)
    override fun provideExtendedWebPageFragment(url: String): ExtendedWebPageFragment = ExtendedWebPageFragment.getInstance(url)

    override fun showProgress() {
        viewModel.model.showProgress()
    }

    override fun hideProgress() {
        viewModel.model.hideProgress()
    }

    override fun provideStartPage(): String = "https://www.medportal.example"

    override fun provideBrowserContainer(): Int = R.id.browser_container

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentBrowserBinding.inflate(inflater, container, false)

        // Bound to viewLifecycleOwner so observation ends when this view is destroyed, and not
        // only when the fragment is.
        BaseViewModelObserver(requireContext(), R.style.CustomAlertDialog).apply {
            observe(
                viewModel,
                binding.progress,
                viewLifecycleOwner
            )
        }

        // The value is written straight into the layout height, so it is in pixels; the background
        // view follows every new value while the view lives.
        viewModel.statusBarHeight.observe(viewLifecycleOwner) {
            binding.statusBarBackground.updateLayoutParams {
                height = it
            }
        }

        return binding.root
    }
}
