/*
 * Builds a two-button AlertDialog with an optional title, message, labels and button colors, but
 * does not show it, so the caller must call show.
 */
package by.alreza.skeletApp.medcard.common.ui

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import by.alreza.skeletApp.R

class YesNoDialog {
  companion object {
    fun getInstance(
      context: Context,
      @StringRes title: Int? = null,
      text: Any? = null,
      cancelable: Boolean = true,
      onConfirm: () -> Unit,
      @StringRes confirmLabel: Int? = null,
      @ColorRes confirmColor: Int? = null,
      onDiscard: (() -> Unit)? = null,
      @StringRes discardLabel: Int? = null,
      @ColorRes discardColor: Int? = null,
      themeId: Int = R.style.CustomAlertDialog
    ): AlertDialog {
      val builder = AlertDialog.Builder(context, themeId)
      title?.let { builder.setTitle(it) }
      builder.setCancelable(cancelable)
      // text must be a String or an Int string resource id, and any other type makes the cast
      // throw ClassCastException.
      if (text != null) {
        if (text is String) builder.setMessage(text)
        else builder.setMessage(text as Int)
      }
      // Without a label, the buttons fall back to the platform OK and Cancel strings.
      builder.setPositiveButton(confirmLabel ?: android.R.string.ok) { dialog, _ ->
        onConfirm()
        dialog.dismiss()
      }
      // Discard runs its optional callback and then dismisses, while cancelling by back press or
      // outside touch calls neither callback.
      builder.setNegativeButton(discardLabel ?: android.R.string.cancel) { dialog, _ ->
        onDiscard?.invoke()
        dialog.dismiss()
      }
      val alertDialog = builder.create()
      // Colors are set on show because getButton returns the buttons only once the dialog is
      // shown.
      alertDialog.setOnShowListener {
        confirmColor?.let {
          alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(context, confirmColor))
        }
        discardColor?.let {
          alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(context, discardColor))
        }
      }

      return alertDialog
    }
  }
}
