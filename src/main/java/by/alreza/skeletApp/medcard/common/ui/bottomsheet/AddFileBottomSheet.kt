/*
 * Shows a bottom sheet offering camera, gallery or generic file picker to add a file, and forwards
 * each outcome to an AddFileViewModel. init must run before the sheet is shown. It stores the view
 * model and host fragment, builds the rows, and registers every result launcher on the host rather
 * than the sheet, so results still arrive after the sheet dismisses itself on click. Below Android
 * 10, gallery and file clicks first go through a storage-permission step. The camera click only
 * notifies the view model, and capture starts when launchPhotoIntent is called with an intent.
 */
package by.alreza.skeletApp.medcard.common.ui.bottomsheet

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.common.viewmodel.AddFileViewModel

private const val TAG = "AddFileBottomSheet"

class AddFileBottomSheet : ModalBottomSheet() {

    /**
     * Set only in init; touching any launcher before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoTakenResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var mediaPickedResultLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var filePickedResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestPermissionPickPhoto: ActivityResultLauncher<String>
    private lateinit var requestPermissionPickFile: ActivityResultLauncher<String>

    private lateinit var viewModel: AddFileViewModel<*>
    private lateinit var hostFragment: Fragment

    override fun getTitle(): Int = R.string.add_file

    /**
     * Must be called once per sheet before showIn; each further call registers another set of
     * launchers on the host.
     */
    fun init(fragment: Fragment, viewModel: AddFileViewModel<*>) {
        val context = fragment.requireContext()
        this.viewModel = viewModel
        this.hostFragment = fragment
        this.setItems(BottomSheetItem.provideAddFileItems(context))
        photoTakenResultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onPhotoTaken(it) }
        filePickedResultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onFilePicked(it) }
        // Picks several images or videos; the callback gets a list of Uris, empty if the user
        // backs out, and hands it on as is.
        mediaPickedResultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia()
        ) { viewModel.onFilesPicked(it) }
        requestPermissionPickPhoto = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { onPickPhotoPermissionRequested(it) }
        requestPermissionPickFile = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { onPickFilePermissionRequested(it) }
    }

    override fun showIn(fragment: Fragment) {
        show(fragment.childFragmentManager, TAG)
    }

    /**
     * Dispatches by item id; an unmatched id does nothing, but the sheet is still dismissed.
     */
    override fun onItemClick(item: BottomSheetItem) {
        when (item.id) {
            BottomSheetItem.TAKE_PHOTO_ID -> viewModel.requestTakePhoto()
            BottomSheetItem.OPEN_GALLERY_ID -> {
                // Below Android 10 (API 29) reading storage needs a runtime grant; from 10 on the
                // permission step is skipped by calling the handler with true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    requestPermissionPickPhoto.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    onPickPhotoPermissionRequested(true)
                }
            }

            BottomSheetItem.PICK_FILE_ID -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    requestPermissionPickFile.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    onPickFilePermissionRequested(true)
                }
            }
        }
        // Dismissing right after a launch works because every launcher, and so every result
        // callback, belongs to the host.
        dismiss()
    }

    /**
     * Starts a capture intent supplied by the caller; if no app can handle it, launch throws
     * ActivityNotFoundException and the user sees the no-camera message instead.
     */
    fun launchPhotoIntent(intent: Intent) {
        try {
            photoTakenResultLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            viewModel.showMessage(R.string.error_no_camera)
        }
    }

    private fun onPhotoTaken(activityResult: ActivityResult) {
        // Any result other than RESULT_OK, such as a cancel, is dropped; the returned intent is
        // not read, so the view model is only told that capture finished.
        if (activityResult.resultCode == RESULT_OK) {
            viewModel.onPhotoTaken()
        }
    }

    private fun onFilePicked(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            // An OK result without an intent is ignored silently.
            val data = activityResult.data ?: return
            viewModel.onFilesPicked(data)
        }
    }

    private fun onPickPhotoPermissionRequested(isGranted: Boolean) {
        if (isGranted) {
            mediaPickedResultLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
            )
        } else {
            viewModel.onPermissionRefused()
        }
    }

    /**
     * Refusal is reported to the view model; a grant only opens the chooser while the host fragment,
     * whose launchers these are, is at least STARTED.
     */
    private fun onPickFilePermissionRequested(isGranted: Boolean) {
        if (isGranted) {
            // The sheet dismisses itself on click, before a permission result arrives, so the
            // host's state counts.
            if (hostFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // Any MIME type, several files allowed; the whole returned intent is passed on in
                // onFilePicked.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                    .setType("*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                filePickedResultLauncher.launch(
                    Intent.createChooser(
                        intent,
                        hostFragment.getString(R.string.pick_file_chooser)
                    )
                )
            }
        } else {
            viewModel.onPermissionRefused()
        }
    }

}
