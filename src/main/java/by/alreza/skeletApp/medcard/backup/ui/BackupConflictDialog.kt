/*
 * Shows a modal dialog about a backup conflict that offers three choices: update the backup,
 * restore from it, or cancel. onCreate inflates the layout, widens the window to full width, and
 * builds the message from string resources. The message holds the given date, two bulleted lines
 * and partly bold text. Each button reports its choice to the InteractionListener first and then
 * dismisses the dialog.
 */
package by.alreza.skeletApp.medcard.backup.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.view.ViewGroup

import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.DialogBackupConflictBinding

/**
 * date is formatted into the first message string, and listener receives whichever button the user
 * taps.
 */
class BackupConflictDialog(
    context: Context,
    private val date: String,
    private val listener: InteractionListener
) : Dialog(context, R.style.CustomMaterialAlertDialog) {

    private lateinit var binding: DialogBackupConflictBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and touches outside no longer close the dialog, which leaves the three
        // buttons as the user's way out.
        setCancelable(false)

        binding = DialogBackupConflictBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This is called after setContentView so the window exists; width fills the parent and
        // height wraps the content.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The message is built in this order: date line, bullet 1, bullet 2, a blank line, the
        // important text, a space, and the cancel note.
        val messageWithDate = SpannableStringBuilder()
        messageWithDate
            .append(context.getString(R.string.dialog_backup_conflict_message, date))
            .append("\n")

        val bullet1 = SpannableString(context.getString(R.string.dialog_backup_conflict_bullet1))
        // The BulletSpan gap width comes from the standard_half dimension, and the span covers the
        // whole string so the entire line is laid out as a bullet.
        bullet1.setSpan(
            BulletSpan(context.resources.getDimensionPixelSize(R.dimen.standard_half)),
            0,
            bullet1.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Only the first 15 characters are bold, and setSpan needs 15 to be within bullet1.length.
        bullet1.setSpan(StyleSpan(Typeface.BOLD), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageWithDate.append(bullet1).append("\n")

        val bullet2 = SpannableString(context.getString(R.string.dialog_backup_conflict_bullet2))
        bullet2.setSpan(
            BulletSpan(context.resources.getDimensionPixelSize(R.dimen.standard_half)),
            0,
            bullet2.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Only the first 19 characters of the second bullet are bold, which again must be within
        // its length.
        bullet2.setSpan(StyleSpan(Typeface.BOLD), 0, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageWithDate.append(bullet2).append("\n\n")

        val important =
            SpannableString(context.getString(R.string.dialog_backup_conflict_important))
        // Unlike the bullets, the whole important string is bold.
        important.setSpan(StyleSpan(Typeface.BOLD), 0, important.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        messageWithDate.append(important).append(" ")

        val cancel = SpannableString(context.getString(R.string.dialog_backup_conflict_about_cancel))
        // The first 8 characters of the cancel note are bold.
        cancel.setSpan(StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        messageWithDate.append(cancel)

        binding.message.text = messageWithDate

        // One medium-weight sans-serif typeface is created once and shared by all three buttons.
        val typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        binding.buttonUpdateBackup.typeface = typeface
        binding.buttonRestoreBackup.typeface = typeface
        binding.buttonCancel.typeface = typeface

        // The listener runs before dismiss(), so the choice is delivered while the dialog is still
        // showing.
        binding.buttonUpdateBackup.setOnClickListener {
            listener.onUpdateClicked()
            dismiss()
        }
        binding.buttonRestoreBackup.setOnClickListener {
            listener.onRestoreClicked()
            dismiss()
        }
        binding.buttonCancel.setOnClickListener {
            listener.onCancelClicked()
            dismiss()
        }
    }

    interface InteractionListener {
        fun onUpdateClicked()
        fun onRestoreClicked()
        fun onCancelClicked()
    }


}
