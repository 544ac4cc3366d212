/*
 * Opens TermsActivity and checks the numbering of the paragraphs in its container. It also checks
 * that each of two paragraphs holds exactly one clickable span, and that clicking the span starts
 * an intent for its address. Finally it checks that the full-terms button in the last row starts
 * an intent for the card's terms page.
 */
package by.alreza.skeletApp.medcard.terms

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class TermsTest {
    @Test
    fun numberedParagraphsWhoseLinksOpenCustomTabs() {
        val activity = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
        val container = activity.findViewById<LinearLayout>(R.id.container)
        // Takes every direct child of the container. Children without an index view, such as the
        // button row, are dropped by mapNotNull.
        val rows = (0 until container.childCount).map { container.getChildAt(it) }
        assertEquals(
            listOf("1.", "1.1.", "1.2.", "1.3.", "1.4.", "1.5.", "2.", "2.1.", "2.2.", "2.3."),
            rows.mapNotNull { it.findViewById<TextView>(R.id.index)?.text?.toString() }
        )

        // Returns the linked words and the started intent's data joined by an arrow, so one string
        // checks both the span and its target.
        fun openLink(row: Int): String {
            val text = rows[row].findViewById<TextView>(R.id.text).text as Spanned
            // single() requires exactly one link in the paragraph.
            val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
            span.onClick(rows[row])
            return text.substring(text.getSpanStart(span), text.getSpanEnd(span)) + " -> " +
                shadowOf(activity).nextStartedActivity.dataString
        }
        assertEquals("user agreement of the medical portal website -> https://portal.example/terms/user-agreement/", openLink(2))
        assertEquals(
            "the general agreement on the processing of personal data here -> https://portal.example/terms/general-agreement/",
            openLink(4)
        )

        // The full-terms button sits in the last child of the container.
        rows.last().findViewById<View>(R.id.btn_full_terms).performClick()
        assertEquals("https://portal.example/terms/medcard/", shadowOf(activity).nextStartedActivity.dataString)
    }
}
