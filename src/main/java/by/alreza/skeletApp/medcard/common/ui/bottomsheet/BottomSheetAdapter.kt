/*
 * Binds BottomSheetItem entries to list rows, showing each title and optional icon and calling the
 * supplied callback when a row is tapped.
 */
package by.alreza.skeletApp.medcard.common.ui.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import by.alreza.skeletApp.R

/**
 * Layout resource 0 is passed because getView inflates its own layout.
 */
class BottomSheetAdapter(
    context: Context,
    items: List<BottomSheetItem>,
    private val onItemClick: (BottomSheetItem) -> Unit
) : ArrayAdapter<BottomSheetItem>(
    context,
    0,
    items
) {

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val item: BottomSheetItem = getItem(position) ?: error("No bottom sheet item found")
        // Recycled rows are reused, so the click listener, text and icon are reset on every bind
        // rather than only at inflation.
        return (view ?: LayoutInflater
            .from(context)
            .inflate(R.layout.bottom_sheet_item, parent, false))
            .apply {
                setOnClickListener { onItemClick(item) }
                findViewById<TextView>(R.id.title).text = item.title
                findViewById<ImageView>(R.id.icon).apply {
                    // A null icon sets resource 0, which clears the image, and the view is hidden.
                    setImageResource(item.icon ?: 0)
                    isVisible = item.icon != null
                }
            }
    }
}
