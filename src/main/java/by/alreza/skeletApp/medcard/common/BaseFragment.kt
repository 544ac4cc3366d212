/*
 * Base fragment that gives subclasses a BaseViewModelObserver with the custom alert dialog theme,
 * created in onCreate.
 */
package by.alreza.skeletApp.medcard.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import by.alreza.skeletApp.R
import by.alreza.webview.core.BaseViewModelObserver

abstract class BaseFragment : Fragment() {
  protected lateinit var baseViewModelObserver: BaseViewModelObserver

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // requireContext throws if the fragment is detached, but by onCreate it is already attached.
    baseViewModelObserver = BaseViewModelObserver(requireContext(), dialogTheme = R.style.CustomAlertDialog)
  }
}
