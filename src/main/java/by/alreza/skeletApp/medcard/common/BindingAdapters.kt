/*
 * Data binding adapter for app:isVisible: only true shows the view, while false and null give
 * GONE.
 */
package by.alreza.skeletApp.medcard.common

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("app:isVisible")
fun View.bindVisibility(visible: Boolean?) {
  visibility = if (visible == true) View.VISIBLE else View.GONE
}
