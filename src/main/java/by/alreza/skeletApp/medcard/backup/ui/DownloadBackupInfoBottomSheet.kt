/*
 * Shows a bottom sheet about a backup download, with a close button and a next button whose action
 * comes from the caller. showIn stores that callback and shows the fragment under a fixed tag.
 * onCreateView then wires both buttons and sets the sheet's peek height from the screen height.
 * Close dismisses the sheet, while next only runs the callback and does not dismiss.
 */
package by.alreza.skeletApp.medcard.backup.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import by.alreza.skeletApp.databinding.FragmentDownloadBackupInfoBinding

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

private const val TAG = "DownloadBackupInfo"

class DownloadBackupInfoBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentDownloadBackupInfoBinding
    /**
     * This stays null until showIn sets it. It is invoked with ?., so a tap on next with no
     * callback set does nothing.
     */
    private var onNext: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDownloadBackupInfoBinding.inflate(inflater, container, false)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnNext.setOnClickListener {
            onNext?.invoke()
        }
        // By onCreateView the fragment's BottomSheetDialog already exists, so the cast holds. For
        // example, a 2400 px screen times 0.8 gives a peek height of 1920 px.
        val height = binding.root.context.resources.displayMetrics.heightPixels
        (dialog as BottomSheetDialog).behavior.peekHeight = (height * PEEK_HEIGHT).toInt()
        return binding.root
    }

    /**
     * Use this instead of show() so the next button has a callback to run.
     */
    fun showIn(activity: AppCompatActivity, onNext: () -> Unit) {
        this.onNext = onNext
        show(
            activity.supportFragmentManager, TAG
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    companion object {
        /**
         * This is the fraction of the screen height the sheet shows when it first peeks.
         */
        const val PEEK_HEIGHT = 0.8
    }
}
