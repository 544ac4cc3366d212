/*
 * A non-cancellable, full-width dialog that shows a progress message. Its binding exists only
 * after Dialog runs onCreate on the first show. For that reason both show overloads call
 * super.show() before they set the text. A null message falls back to the default loading string.
 */
package by.alreza.webview.core.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager

import androidx.annotation.StringRes

import by.alreza.webview.R
import by.alreza.webview.databinding.DialogProgressBinding

internal class ProgressDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private lateinit var binding: DialogProgressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user can't dismiss it, so it closes only through an explicit dismiss.
        setCancelable(false)
        binding = DialogProgressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    fun show(@StringRes message: Int?) {
        // This must come first, because binding is assigned in onCreate. Setting the text earlier
        // throws on first use.
        super.show()
        binding.message.text = context.getString(message ?: R.string.progress_loading)
    }

    override fun show() {
        super.show()
        binding.message.text = context.getString(R.string.progress_loading)
    }
}
