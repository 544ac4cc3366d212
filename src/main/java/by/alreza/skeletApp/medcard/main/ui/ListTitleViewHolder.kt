package by.alreza.skeletApp.medcard.main.ui

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.TitleListItemBinding

/**
 * Section title row of the appointments list ("upcoming", "expired").
 */
class ListTitleViewHolder(
    private val binding: TitleListItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Takes a string resource id, not the text itself.
     */
    fun fill(@StringRes title: Int) {
        binding.title.setText(title)
    }
}
