/*
 * Builds a rate-us alert dialog whose texts are read from Remote Config, using keys and a defaults
 * resource passed through newInstance arguments. The Remote Config wrapper is created lazily on
 * the first text read in onCreateDialog, and the texts are the currently active values, since
 * nothing here fetches. Button clicks go to the parent fragment only if it implements
 * ConfirmationListener. Otherwise a click just closes the dialog.
 */
package by.alreza.webview.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import by.alreza.webview.R

class RateUsDialogFragment : DialogFragment() {

    /**
     * A missing argument, or one that is not a String, throws IllegalArgumentException with the
     * key name as its message.
     */
    private val descriptionKey by lazy { arguments?.get(ARG_DESCRIPTION_KEY) as? String ?: throw IllegalArgumentException(ARG_DESCRIPTION_KEY) }
    private val configId by lazy { arguments?.get(ARG_CONFIG_ID) as? Int ?: throw IllegalArgumentException(ARG_CONFIG_ID) }
    /**
     * This is null when newInstance got no theme, and onCreateDialog then falls back to
     * AlertDialogBoldButtonsStyle.
     */
    private val themeId by lazy { arguments?.get(ARG_THEME) as? Int }
    /**
     * The wrapper is built on first use, with configId as its defaults resource.
     */
    private val remoteConfig by lazy { DialogRemoteConfig(configId) }
    private val titleText by lazy { remoteConfig.firebaseRemoteConfig.getString("dialog_title") }
    /**
     * The message's Remote Config key comes from the arguments, so each caller chooses which
     * description to show.
     */
    private val descriptionText by lazy { remoteConfig.firebaseRemoteConfig.getString(descriptionKey) }
    private val positiveButtonText by lazy { remoteConfig.firebaseRemoteConfig.getString("confirm_dialog_button_text") }
    private val refuseButtonText by lazy { remoteConfig.firebaseRemoteConfig.getString("refuse_dialog_button_text") }
    private val laterButtonText by lazy { remoteConfig.firebaseRemoteConfig.getString("later_dialog_button_text") }

    companion object {

        const val TAG = "rate_us_dialog_tag"
        const val ARG_DESCRIPTION_KEY = "ARG_DESCRIPTION_KEY"
        const val ARG_CONFIG_ID = "ARG_CONFIG_ID"
        const val ARG_THEME = "ARG_THEME"

        /**
         * The theme may be null, in which case the bundle stores null under ARG_THEME.
         */
        fun newInstance(descriptionKey: String, configId: Int, theme: Int?): RateUsDialogFragment {
            return RateUsDialogFragment().apply {
                arguments = bundleOf(
                    ARG_DESCRIPTION_KEY to descriptionKey,
                    ARG_CONFIG_ID to configId,
                    ARG_THEME to theme
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A passed themeId replaces the default bold-buttons style.
        val dialog = AlertDialog.Builder(requireContext(), themeId ?: R.style.AlertDialogBoldButtonsStyle)
            .setTitle(titleText.toBold())
            .setMessage(descriptionText)
            .setPositiveButton(positiveButtonText.toBold()) { _, _ ->
                (parentFragment as? ConfirmationListener)?.confirmButtonClicked()
            }
            .setNegativeButton(laterButtonText.toBold()) { _, _ ->
                (parentFragment as? ConfirmationListener)?.laterButtonClicked()
            }.create()

        // The button views are read in the show listener, once the dialog has built its layout,
        // and both buttons get dialogButtonColor.
        dialog.setOnShowListener {
            ContextCompat.getColor(dialog.context, R.color.dialogButtonColor).let { color ->
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
            }
        }

        return dialog
    }

    interface ConfirmationListener {

        fun confirmButtonClicked()

        fun refuseButtonClicked()

        fun laterButtonClicked()
    }
}

/**
 * Wraps the text in b tags and parses it as HTML, so "Rate" becomes bold "Rate". Any markup
 * already in the text is parsed as well. From API 24 the flagged overload is used, and below that
 * the deprecated one.
 */
fun String.toBold(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml("<b>$this</b>", Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml("<b>$this</b>")
    }
}
