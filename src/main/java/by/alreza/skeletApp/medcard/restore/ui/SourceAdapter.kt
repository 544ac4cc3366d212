/*
 * Lists backup and restore sources in a RecyclerView and decides what a tap on each does from the
 * current sign-in status. The item list is fixed at construction. setStatus stores one status
 * shared by all rows and rebinds every row, so SourceViewHolder can redraw icons, progress and
 * clickability. A tap on local storage always goes to nextCallback. A tap on the cloud drive goes
 * to signInCallback or nextCallback, depending on the status.
 */
package by.alreza.skeletApp.medcard.restore.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.SourceListItemBinding
import by.alreza.skeletApp.medcard.backup.viewmodel.BackupModel
import by.alreza.skeletApp.medcard.restore.entity.SourceItem

class SourceAdapter(
    private val items: List<SourceItem>,
    private val signInCallback: () -> Unit,
    private val nextCallback: (SourceItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is null until setStatus is first called, and every row is bound with whatever value it
     * holds.
     */
    private var status: BackupModel.Status? = null

    companion object {
        private const val ITEM_TYPE = 1
    }

    fun setStatus(status: BackupModel.Status) {
        this.status = status
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE -> SourceViewHolder(
                SourceListItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("$viewType is not supported")
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            ITEM_TYPE -> (holder as SourceViewHolder).fill(item, status) {
                when(item.id) {
                    SourceItem.Id.LocalStorage -> nextCallback(item)
                    SourceItem.Id.GoogleDrive -> {
                        // Any other status, such as a running backup, makes a cloud drive tap do
                        // nothing.
                        if (status == BackupModel.SignedOut) signInCallback.invoke()
                        else if (status is BackupModel.SignedIn) nextCallback(item)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = ITEM_TYPE
}
