/*
 * A frame layout that inflates its progress layout into itself and toggles that layout's
 * visibility. Its own visibility stays as it is.
 */
package by.alreza.webview.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import by.alreza.webview.databinding.ViewProgressBinding

class ProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewProgressBinding =
        ViewProgressBinding.inflate(LayoutInflater.from(context), this, true)

    fun show() {
        // Changes the binding root, not this frame layout, unlike the toolbar's show and hide.
        binding.root.visibility = View.VISIBLE
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }
}
