/*
 * Binds one appointment row in a RecyclerView. fill hands the full record to the data-binding
 * layout and attaches click handlers. A row tap opens the appointment read-only, the menu button
 * shows a popup with edit and delete, and the add button asks the view model to add a file. Up to
 * three file previews are also shown. Every handler reports to MedCardViewModel and captures the
 * item it was bound with.
 */
package by.alreza.skeletApp.medcard.main.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.AppointmentsListItemBinding
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull
import by.alreza.skeletApp.medcard.details.AppointmentActivity
import by.alreza.skeletApp.medcard.common.ui.YesNoDialog
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel
import by.alreza.skeletApp.utils.ListPopupHelper

class AppointmentViewHolder(
    private val binding: AppointmentsListItemBinding,
    internal val viewModel: MedCardViewModel
) : RecyclerView.ViewHolder(binding.root) {

    val view: View = binding.root

    /**
     * Called on each bind, so a recycled holder's listeners are replaced and act on the new item.
     */
    fun fill(
        item: DbAppointmentFull
    ) {
        val context = binding.root.context
        with(binding) {
            // Inside with(binding), this is the binding, so this line sets the layout's item
            // variable, not a holder field.
            this.item = item
            container.setOnClickListener {
                viewModel.onShowAppointmentClicked(item.type.title)
                // false here and true from the popup's edit entry choose between opening the same
                // appointment to view it or to edit it.
                AppointmentActivity.getIntentForAppointment(
                    context, item.appointment.id, false
                )
                    .let { context.startActivity(it) }
            }
            dropdownMenu.setOnClickListener {
                showPopup(it, item)
            }
            // Previews show only the first three files. getOrNull passes null for missing slots,
            // so with one file preview2 and preview3 receive null.
            preview1.setFile(item.files.getOrNull(0)?.name)
            preview2.setFile(item.files.getOrNull(1)?.name)
            preview3.setFile(item.files.getOrNull(2)?.name)
            btnAddFile.setOnClickListener {
                viewModel.onAddFileClicked(item.appointment.id)
            }
        }
    }

    /**
     * Builds a two-entry menu anchored to the tapped view. The entries are edit and delete, with
     * delete tinted red.
     */
    private fun showPopup(
        view: View, appointment: DbAppointmentFull
    ) {
        val context = view.context
        val menuItems = listOf(
            PopupItem(
                R.string.edit,
                null,
                {
                    viewModel.onEditAppointmentClicked()
                    context.startActivity(
                        AppointmentActivity.getIntentForAppointment(context, appointment.appointment.id, true)
                    )
                }
            ),
            PopupItem(
                R.string.delete,
                R.color.red,
                {
                    // Deletion waits for the user to confirm in the dialog, and only then is the
                    // full appointment record passed to deleteAppointment.
                    YesNoDialog.getInstance(
                        context, R.string.dialog_confirm_deleting,
                        onConfirm = { viewModel.deleteAppointment(appointment) },
                        themeId = R.style.CustomMaterialAlertDialog
                    ).show()
                }
            ),
        )
        ListPopupHelper
            .provideListPopup(context, menuItems, view).show()
    }
}
