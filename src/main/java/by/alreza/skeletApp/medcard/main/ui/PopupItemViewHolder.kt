/*
 * Binds one PopupItem to a row: its title text, its colour (black_80 when null) and a background
 * chosen by position.
 */
package by.alreza.skeletApp.medcard.main.ui

import androidx.core.content.ContextCompat

import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.PopupListItemBinding

class PopupItemViewHolder(val binding: PopupListItemBinding) {

    fun fill(item: PopupItem, position: Int, size: Int) {
        binding.root.context.run {
            binding.title.apply {
                text = getString(item.title)
                setTextColor(ContextCompat.getColor(this@run, item.color ?: R.color.black_80))
                setBackgroundResource(
                    when (position) {
                        0 -> R.drawable.bg_popup_item_top
                        size - 1 -> R.drawable.bg_popup_item_bottom
                        else -> R.drawable.bg_popup_item_middle
                    }
                )
            }
        }
    }

}
