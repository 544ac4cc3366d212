/*
 * Links a view model's model to the UI for the lifecycle owner's life. A progress pair with no
 * message toggles the optional inline progress view. A pair with a message shows a blocking
 * dialog. Hiding clears both. Each message id becomes a long toast that replaces the previous one.
 */
package by.alreza.webview.core

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner

import by.alreza.webview.core.ui.ProgressDialog
import by.alreza.webview.core.ui.ProgressView

import timber.log.Timber

open class BaseViewModelObserver(
    private val context: Context,
    dialogTheme: Int
) {
    /**
     * Created on the first progress event, including a hide, since dismiss also reads it.
     */
    private val progressDialog by lazy { ProgressDialog(context, dialogTheme) }
    private var toast: Toast? = null

    fun observe(viewModel: BaseViewModel<*>, progress: ProgressView?, lifecycleOwner: LifecycleOwner) {
        viewModel.model.progress.observe(lifecycleOwner) { (visible, message) ->
            if (visible) {
                Timber.tag(TAG_PROGRESS).i("Show progress: view visible")
                if (message == null) progress?.show() else progressDialog.show(message)
            } else {
                Timber.tag(TAG_PROGRESS).i("Hide progress: view gone")
                progress?.hide()
                progressDialog.dismiss()
            }
        }
        viewModel.model.message.observe(lifecycleOwner) {
            // Cancelling the earlier toast stops messages from queuing behind it.
            if (toast != null) {
                toast?.cancel()
            }
            toast = Toast.makeText(context, context.getString(it), Toast.LENGTH_LONG)
            toast?.show()
        }
    }
}

const val TAG_PROGRESS = "PROGRESS"
