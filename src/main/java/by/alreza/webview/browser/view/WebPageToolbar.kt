/*
 * A frame layout that inflates its toolbar layout into itself, shows a title in its bound title
 * view, and switches its own visibility between visible and gone.
 */
package by.alreza.webview.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import by.alreza.webview.databinding.WebPageToolbarBinding

internal class WebPageToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: WebPageToolbarBinding =
        WebPageToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        // GONE also frees the toolbar's layout space, so sibling views can move into it.
        visibility = View.GONE
    }
}
