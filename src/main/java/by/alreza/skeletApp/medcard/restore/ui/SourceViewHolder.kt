/*
 * Draws one source row from a SourceItem and the shared status. Clickability, the action icon, the
 * info line and the progress bar each come from the status type: signed out, signed in, or backup
 * running.
 */
package by.alreza.skeletApp.medcard.restore.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.SourceListItemBinding
import by.alreza.skeletApp.medcard.backup.viewmodel.BackupModel
import by.alreza.skeletApp.medcard.restore.entity.SourceItem

class SourceViewHolder(private val binding: SourceListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun fill(item: SourceItem, status: BackupModel.Status?, listener: View.OnClickListener) {

        val context = binding.root.context

        binding.item = item

        val signedIn = status is BackupModel.SignedIn
        // Only the two sign-in states enable taps. A null status or a running backup leaves the
        // row inert, with no listener.
        val clickable = signedIn or (status == BackupModel.SignedOut)

        binding.root.isClickable = clickable
        binding.root.isFocusable = clickable
        binding.root.setOnClickListener(if (clickable) listener else null)

        // Resource 0 clears the icon for any other status.
        binding.actionIcon.setImageResource(
            when {
                status == BackupModel.SignedOut -> R.drawable.ic_row
                signedIn -> {
                    if ((status as BackupModel.SignedIn).refreshableBackup) R.drawable.ic_refresh
                    else R.drawable.ic_row
                }
                else -> 0
            }
        )

        val backupRunning = status is BackupModel.BackupRunning

        // The info line shows while a backup runs, or when the user is signed in and a cloud
        // backup is known.
        binding.info.visibility =
            if (backupRunning or (signedIn && (status as BackupModel.SignedIn).cloudBackup != null)) View.VISIBLE else View.GONE
        binding.info.text = when {
            backupRunning -> context.getString(R.string.backup_running)
            signedIn -> context.getString(
                R.string.backup_created_at,
                (status as BackupModel.SignedIn).cloudBackup?.printTime()
            )
            else -> null
        }

        binding.progress.visibility = if (backupRunning) View.VISIBLE else View.GONE

        if (backupRunning) {
            // The progress value is a fraction scaled by the bar's max, so 0.4 with a max of 100
            // gives 40.
            binding.progress.progress =
                ((status as BackupModel.BackupRunning).progress * binding.progress.max).toInt()
        }
    }
}
