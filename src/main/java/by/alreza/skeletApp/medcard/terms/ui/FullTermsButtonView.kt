/*
 * A frame layout that inflates the full-terms button layout into itself. Its extra constructor
 * forwards taps on the inner button to the given listener.
 */
package by.alreza.skeletApp.medcard.terms.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import by.alreza.skeletApp.databinding.ViewFullTermsButtomBinding

class FullTermsButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * attachToRoot is true, so the inflated button becomes a child of this frame.
     */
    private val binding =
        ViewFullTermsButtomBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * BaseTermsActivity passes a Kotlin lambda here, which SAM conversion turns into this
     * listener.
     */
    constructor(context: Context, listener: View.OnClickListener) : this(context) {
        binding.btnFullTerms.setOnClickListener(listener)
    }
}
