/*
 * Shows a list of CloudBackup items in a RecyclerView, one DeviceViewHolder per row, and passes a
 * tapped backup to the listener given to the constructor. setDevices replaces the whole list and
 * redraws every row, and all rows share a single view type.
 */
package by.alreza.skeletApp.medcard.restore.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.DevicePageItemBinding
import by.alreza.skeletApp.medcard.restore.entity.CloudBackup

class DeviceAdapter(
    private val clickListener: (CloudBackup) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list, and callers change it only through setDevices.
     */
    private val items = mutableListOf<CloudBackup>()

    companion object {
        private const val ITEM_TYPE = 1
    }

    fun setDevices(backups: List<CloudBackup>) {
        items.clear()
        items.addAll(backups)
        // Redraws every row, because no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE -> DeviceViewHolder(
                DevicePageItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("$viewType is not supported")
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // A tap on the row passes the backup at the bound position to the constructor
            // listener.
            ITEM_TYPE -> (holder as DeviceViewHolder).fill(items[position]) {
                clickListener.invoke(items[position])
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Always one view type, so only the ITEM_TYPE branch of onCreateViewHolder is reachable.
     */
    override fun getItemViewType(position: Int): Int = ITEM_TYPE

}
