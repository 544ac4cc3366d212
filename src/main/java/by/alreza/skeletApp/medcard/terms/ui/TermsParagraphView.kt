/*
 * Shows one numbered terms paragraph in an inflated layout with an index label and a text view.
 * Plain strings are shown as they are. Spannable text is also made tappable for its ClickableSpan
 * links.
 */
package by.alreza.skeletApp.medcard.terms.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import by.alreza.skeletApp.databinding.ViewTermsParagraphBinding

class TermsParagraphView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = ViewTermsParagraphBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, index: String, text: String) : this(context) {
        binding.index.text = index
        binding.text.text = text
    }

    constructor(context: Context, index: String, spannable: SpannableString) : this(context) {
        binding.index.text = index
        binding.text.text = spannable
        // Without LinkMovementMethod, taps never reach the ClickableSpan set in TermsActivity.
        binding.text.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the coloured flash over the link while it is pressed.
        binding.text.highlightColor = Color.TRANSPARENT
    }
}
