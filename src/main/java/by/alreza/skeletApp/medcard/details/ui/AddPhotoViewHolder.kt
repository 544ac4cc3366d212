/*
 * Binds the grid cell holding the add-photo button so that each tap reaches the
 * AppointmentViewModel.
 */
package by.alreza.skeletApp.medcard.details.ui

import androidx.recyclerview.widget.RecyclerView

import by.alreza.skeletApp.databinding.AddPhotoGridItemBinding
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel

/**
 * View holder for adding photo plus button
 */
class AddPhotoViewHolder(
    private val binding: AddPhotoGridItemBinding,
    private val viewModel: AppointmentViewModel
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Until fill is called, the button has no click listener.
     */
    fun fill() {
        binding.btnAddPhoto.setOnClickListener {
            viewModel.onAddFileClicked()
        }
    }
}
