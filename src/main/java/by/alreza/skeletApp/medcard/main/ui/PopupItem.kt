/*
 * Title, optional text colour and click action for one popup row.
 */
package by.alreza.skeletApp.medcard.main.ui

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class PopupItem(@StringRes val title: Int, @ColorRes val color: Int?, val onClick: () -> Unit)
