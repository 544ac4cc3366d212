/*
 * Shows an appointment read-only: the layout is data-bound to the inherited viewModel, and a
 * three-column grid lists its photos through a PhotosGridAdapter stored in the inherited adapter
 * field. Enabling the options menu in onCreate lets onOptionsItemSelected handle two items. The
 * toolbar home item goes through onBackPressed. The more item opens a popup offering edit or
 * delete, and delete runs only after a yes/no confirmation dialog. Back navigation first tries
 * closeBottomMenu and reaches the view model only when nothing was closed.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.FragmentAppointmentDetailsBinding
import by.alreza.skeletApp.medcard.common.ui.YesNoDialog
import by.alreza.skeletApp.medcard.main.ui.PopupItem
import by.alreza.skeletApp.utils.ListPopupHelper

/**
 * Fragment showing the details of an appointment.
 */
class AppointmentDetailsFragment : BaseAppointmentDetailsFragment() {

    private lateinit var binding: FragmentAppointmentDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, the fragment is not called with onOptionsItemSelected for menu items.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAppointmentDetailsBinding.inflate(inflater)
        // Ties LiveData updates in the layout to the view's lifecycle, so they stop when the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Details are read-only, so the grid is built with editMode false.
        adapter = PhotosGridAdapter(inflater.context, viewModel, editMode = false)
        binding.lvPhotos.apply {
            layoutManager = GridLayoutManager(
                inflater.context, 3
            )
            adapter = this@AppointmentDetailsFragment.adapter
            isNestedScrollingEnabled = false
        }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_more -> {
                // Returning true consumes the click even when the fragment is detached and no
                // popup can be built.
                val context = context ?: return true
                val items = mutableListOf<PopupItem>()
                items.add(PopupItem(
                    R.string.edit,
                    null,
                    {
                        viewModel.onEditClicked()
                    }
                ))
                items.add(PopupItem(
                    R.string.delete, R.color.red, {
                        YesNoDialog.getInstance(
                            context,
                            R.string.dialog_confirm_deleting,
                            onConfirm = {
                                viewModel.deleteAppointment()
                            },
                            themeId = R.style.CustomMaterialAlertDialog
                        ).show()
                    }
                ))
                ListPopupHelper.provideListPopup(
                    context,
                    items.toList(),
                    binding.menuAnchor,
                    -context.resources.getDimensionPixelSize(R.dimen.standard_half),
                    -context.resources.getDimensionPixelSize(R.dimen.standard)
                ).show()
            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onBackPressed() {
        // A true result means an open bottom menu was closed, so that press stops here instead of
        // leaving the details screen.
        if (!closeBottomMenu()) {
            viewModel.onBackPressedFromDetails()
        }
    }
}
