/*
 * BaseAdapter for a popup list, filling rows from a fixed list of PopupItem through
 * PopupItemViewHolder. A new row keeps its holder in the view's tag, and a recycled convertView
 * gets its holder back from there.
 */
package by.alreza.skeletApp.medcard.main.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import by.alreza.skeletApp.databinding.PopupListItemBinding

class PopupAdapter(context: Context, private val items: List<PopupItem>) : BaseAdapter() {
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    override fun getCount(): Int = items.size
    override fun getItem(position: Int): PopupItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Item ids are simply positions.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: PopupItemViewHolder
        val view: View

        if (convertView != null) {
            view = convertView
            viewHolder = view.tag as PopupItemViewHolder
        } else {
            viewHolder = PopupItemViewHolder(PopupListItemBinding.inflate(inflater))
            view = viewHolder.binding.root
            view.tag = viewHolder
        }

        // Position and count let the holder pick a background by the row's place in the list.
        viewHolder.fill(getItem(position), position, count)
        return view
    }
}
