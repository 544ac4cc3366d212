/*
 * Fills the terms screen with two numbered sections, each a title followed by one paragraph per
 * entry of a string array resource. In the first section, two entries get a fixed character range
 * made tappable, and a tap opens an agreement page in a custom tab. prepareSpannable builds those
 * links, and TermsParagraphView makes them respond to taps.
 */
package by.alreza.skeletApp.medcard.terms

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.terms.ui.TermsParagraphView
import by.alreza.skeletApp.medcard.terms.ui.TermsTitleView
import by.alreza.skeletApp.utils.CustomTabUtils

class TermsActivity : BaseTermsActivity() {

    /**
     * Marks characters from start up to but not including end as a link that runs onClick. end
     * must not exceed text length, or setSpan throws.
     */
    private fun prepareSpannable(
        text: String,
        start: Int,
        end: Int,
        onClick: () -> Unit
    ): SpannableString {
        return SpannableString(text).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(textView: View) {
                        onClick()
                    }

                    // Keeps the link colour from the default drawing but turns the underline off.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }

                },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun fillText(container: LinearLayout) {
        container.addView(TermsTitleView(this, "1.", getString(R.string.general_terms_title)))

        // Items 1 and 3 contain inline links to the user agreements
        resources.getStringArray(R.array.general_terms_items).forEachIndexed { index, text ->
            val itemIndex = "1.${index + 1}."
            // index is zero-based while labels are one-based, so index 1 is shown as "1.2." and
            // index 3 as "1.4.".
            when (index) {
                1 -> {
                    // Offsets assume the resource text is unchanged: characters 285 to 328, 44 in
                    // all, become the link.
                    val spannable = prepareSpannable(text, 285, 329) {
                        CustomTabUtils.openUrl(this, "https://portal.example/terms/user-agreement/")
                    }
                    container.addView(TermsParagraphView(this, itemIndex, spannable))
                }
                3 -> {
                    // Characters 94 to 154, 61 in all, become the link.
                    val spannable = prepareSpannable(text, 94, 155) {
                        CustomTabUtils.openUrl(this, "https://portal.example/terms/general-agreement/")
                    }
                    container.addView(TermsParagraphView(this, itemIndex, spannable))
                }
                else -> container.addView(TermsParagraphView(this, itemIndex, text))
            }
        }

        // The second section starts only after every first-section item has been added.
        container.addView(TermsTitleView(this, "2.", getString(R.string.service_terms_title)))

        // The second section has no links, so its items are numbered "2.1.", "2.2." and so on in
        // array order.
        resources.getStringArray(R.array.service_terms_items).forEachIndexed { index, text ->
            val itemIndex = "2.${index + 1}."

            container.addView(TermsParagraphView(this, itemIndex, text))
        }
    }
}
