/*
 * Feeds a RecyclerView grid of photo strings in which position 0 is always an "add photo" cell and
 * each later position shows one photo. setPhotos compares the incoming list with the held one by
 * set membership, then either animates a lone removal or reloads everything. getItemViewType,
 * onCreateViewHolder and onBindViewHolder route each position to one of two holder types, and both
 * holder types receive the shared view model.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.AddPhotoGridItemBinding
import by.alreza.skeletApp.databinding.PhotoGridItemBinding
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel

class PhotosGridAdapter(
    context: Context,
    private val viewModel: AppointmentViewModel,
    private val editMode: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the photo strings, not the add cell, so a photo's adapter position is one more
     * than its index here.
     */
    private val items = mutableListOf<String>()
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    fun setPhotos(items: List<String>) {
        // Because the lists are turned into sets, duplicate strings collapse, and a repeated entry
        // counts as still present while any copy remains.
        val oldItems = this.items.toSet()
        val newItemsSet = items.toSet()
        val removed = mutableSetOf<Int>()
        val added = mutableSetOf<Int>()

        this.items.forEachIndexed { index, item ->
            if (!newItemsSet.contains(item)) {
                removed.add(index)
            }
        }
        items.forEachIndexed { index, item ->
            if (!oldItems.contains(item)) {
                added.add(index)
            }
        }

        // A single removal is animated; any other change reloads the whole grid
        if (removed.size == 1 && added.size == 0) {
            // For old [a, b, c] and new [a, c], removed is {1} and added is empty, so b is dropped
            // at index 1 and adapter position 2 is removed.
            val index = removed.first()
            this.items.removeAt(index)
            if (this.items.isEmpty()) {
                notifyDataSetChanged()
            } else {
                // Position 0 is taken by the "add photo" cell
                notifyItemRemoved(index + 1)
            }
        } else {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the add cell, so an empty list still yields one item.
        return items.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADD_PHOTO_VIEW_TYPE -> {
                val binding = AddPhotoGridItemBinding.inflate(inflater)
                AddPhotoViewHolder(binding, viewModel)
            }
            PHOTO_ITEM_VIEW_TYPE -> {
                val binding = PhotoGridItemBinding.inflate(inflater)
                PhotoGridViewHolder(binding, viewModel, editMode)
            }
            else -> error("$viewType is not supported")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ADD_PHOTO_VIEW_TYPE -> (holder as AddPhotoViewHolder).fill()
            PHOTO_ITEM_VIEW_TYPE -> (holder as PhotoGridViewHolder).fill(items, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ADD_PHOTO_VIEW_TYPE
        } else {
            PHOTO_ITEM_VIEW_TYPE
        }
    }

    companion object {
        private const val ADD_PHOTO_VIEW_TYPE = 1
        private const val PHOTO_ITEM_VIEW_TYPE = 2
    }
}
