/*
 * A modal bottom sheet for picking an appointment type. When the user taps an item, its id and
 * title go to an InteractionListener and the sheet closes.
 */
package by.alreza.skeletApp.medcard.main.ui

import android.content.Context
import androidx.fragment.app.Fragment
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.BottomSheetItem
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.ModalBottomSheet

private const val TAG = "AddAppointmentBottomSheet"

class AddAppointmentBottomSheet : ModalBottomSheet() {

    private lateinit var listener: InteractionListener

    override fun getTitle(): Int {
        return R.string.add_appointment_bottom_sheet_title
    }

    /**
     * Showing the sheet in the caller's childFragmentManager makes that fragment the
     * parentFragment, where onAttach looks for the listener first.
     */
    override fun showIn(fragment: Fragment) {
        show(fragment.childFragmentManager, TAG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, then the host context. If neither implements the
        // interface, attaching fails right away instead of at the first click.
        listener = parentFragment as? InteractionListener
            ?: context as? InteractionListener
                    ?: throw IllegalStateException(
                        "Parent has to implement the InteractionListener"
                    )
    }

    /**
     * The listener is notified before dismiss(), while the sheet is still attached.
     */
    override fun onItemClick(item: BottomSheetItem) {
        listener.onAppointmentTypeSelected(
            item.id, item.title
        )
        dismiss()
    }

    interface InteractionListener {
        fun onAppointmentTypeSelected(
            id: Long,
            name: String
        )
    }
}
