/*
 * Base for the appointment details screens. It creates the add-file bottom sheet in onCreate, and
 * from onViewCreated it observes the shared view model: photo lists go to the grid adapter, photo
 * intents go to the sheet, and an add-file signal opens the sheet. Subclasses must assign adapter
 * before the photos LiveData delivers a value.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import by.alreza.skeletApp.medcard.common.ui.BackPressListener
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.AddFileBottomSheet
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel
import by.alreza.skeletApp.utils.KeyboardUtils
import by.alreza.skeletApp.utils.isKeyboardVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseAppointmentDetailsFragment : Fragment(), BackPressListener {

    lateinit var addFileBottomSheet: AddFileBottomSheet

    protected lateinit var adapter: PhotosGridAdapter

    /**
     * Scoped to the activity, so every fragment of that activity shares this view model instance
     * and its model LiveData.
     */
    protected val viewModel by activityViewModels<AppointmentViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onViewCreated so that the observers, onSaveInstanceState and
        // closeBottomMenu can always reach it.
        addFileBottomSheet = AddFileBottomSheet().also { it.init(this, viewModel) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.model.photos.observe(viewLifecycleOwner, Observer {
            adapter.setPhotos(it)
        })
        viewModel.model.photoIntent.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                addFileBottomSheet.launchPhotoIntent(it)
            }
        })
        viewModel.model.bottomMenuAddFile.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Give the keyboard time to close before the sheet is shown
                val delayMs = if (view.isKeyboardVisible()) {
                    activity?.let { KeyboardUtils.hideKeyboard(it) }
                    // The 100 ms wait lets the keyboard start closing before the sheet appears.
                    // With no keyboard shown, the wait is 0.
                    100L
                } else {
                    0L
                }
                // lifecycleScope cancels the pending show if the fragment is destroyed during the
                // delay.
                lifecycleScope.launch {
                    delay(delayMs)
                    addFileBottomSheet.showIn(this@BaseAppointmentDetailsFragment)
                }
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is already saved by the super call, so the sheet is dismissed with state loss
        // allowed.
        if (addFileBottomSheet.isVisible) {
            addFileBottomSheet.dismissAllowingStateLoss()
        }
    }

    /**
     * Returns true only when an added sheet was dismissed, which tells the caller that a menu was
     * closed.
     */
    protected fun closeBottomMenu() = if (addFileBottomSheet.isAdded) {
        addFileBottomSheet.dismiss()
        true
    } else {
        false
    }

}
