package by.alreza.webview.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import by.alreza.webview.R
import by.alreza.webview.databinding.DialogLocationBinding

/**
 * Dialog for access geolocation.
 * Reports the chosen button to [LocationDialog.InteractionListener].
 */
class LocationDialog(context: Context, private val listener: InteractionListener) :
    Dialog(context, R.style.AlertDialogStyle) {

    private lateinit var binding: DialogLocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close the dialog, so the only way out is one of the
        // three buttons, each of which reports to the listener.
        setCancelable(false)
        binding = DialogLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Stretches the dialog to full screen width; this has to follow setContentView so the
        // window layout applies to the inflated content.
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)

        val appFont = Typeface.create("sans-serif-medium", Typeface.NORMAL)

        binding.run {
            title.typeface = appFont
            buttonOk.typeface = appFont
            buttonNo.typeface = appFont
            buttonNever.typeface = appFont
            buttonOk.setOnClickListener {
                listener.onOkClicked()
                // The listener is called first and the dialog is then dismissed.
                dismiss()
            }
            buttonNo.setOnClickListener {
                listener.onNoClicked()
                dismiss()
            }
            buttonNever.setOnClickListener {
                listener.onNeverClicked()
                dismiss()
            }
        }
    }

    /**
     * Set dialog buttons behavior by type of location access request:
     * the NEVER button is shown only when the request is not active.
     *
     * @param isRequestActive
     */
    fun setRequestType(isRequestActive: Boolean) {
        // Reads binding, which is only set in onCreate, so calling this before the dialog is shown
        // throws for an uninitialized lateinit.
        binding.run {
            buttonNever.visibility = if (isRequestActive) View.GONE else View.VISIBLE
        }
    }

    /**
     * Listener for dialog callbacks.
     */
    interface InteractionListener {
        /**
         * Callback when clicked on button OK [DialogLocationBinding.buttonOk]
         */
        fun onOkClicked()

        /**
         * Callback when clicked on button NO [DialogLocationBinding.buttonNo]
         */
        fun onNoClicked()

        /**
         * Callback when clicked on button NEVER [DialogLocationBinding.buttonNever]
         */
        fun onNeverClicked()
    }
}
