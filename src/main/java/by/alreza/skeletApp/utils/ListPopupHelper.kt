package by.alreza.skeletApp.utils

import android.content.Context
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.main.ui.PopupAdapter
import by.alreza.skeletApp.medcard.main.ui.PopupItem

object ListPopupHelper {

    /**
     * A popup list anchored to the view; a tap runs the item's action and closes the popup.
     * Offsets move the popup from the anchor's bottom-left corner.
     */
    fun provideListPopup(
        context: Context,
        items: List<PopupItem>,
        anchor: View,
        xOff: Int = 0,
        yOff: Int = 0
    ): ListPopupWindow =
        ListPopupWindow(context).apply {
            setAdapter(PopupAdapter(context, items))
            anchorView = anchor
            horizontalOffset = xOff
            verticalOffset = yOff
            // A fixed width from resources, not a width measured from the items.
            width = context.resources.getDimensionPixelSize(R.dimen.popup_width)
            // Modal: the popup takes focus and key events while it is open.
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                items[position].onClick()
                dismiss()
            }
        }
}
