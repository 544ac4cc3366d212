/*
 * Binds one CloudBackup into a data-bound row and makes the root view clickable with the given
 * listener, replacing any listener from an earlier bind of this recycled holder.
 */
package by.alreza.skeletApp.medcard.restore.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.DevicePageItemBinding
import by.alreza.skeletApp.medcard.restore.entity.CloudBackup

class DeviceViewHolder(private val binding: DevicePageItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun fill(item: CloudBackup, listener: View.OnClickListener) {
        binding.item = item
        binding.root.setOnClickListener(listener)
    }
}
