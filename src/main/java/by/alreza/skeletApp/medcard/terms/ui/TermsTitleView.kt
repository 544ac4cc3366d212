/*
 * Shows a section heading, with its number in one text view and the title in another, both
 * inflated from the title layout.
 */
package by.alreza.skeletApp.medcard.terms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import by.alreza.skeletApp.databinding.ViewTermsTitleBinding

class TermsTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated straight into this frame, so the secondary constructor can set both texts right
     * away.
     */
    private val binding = ViewTermsTitleBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, index: String, text: String) : this(context) {
        binding.index.text = index
        binding.text.text = text
    }
}
