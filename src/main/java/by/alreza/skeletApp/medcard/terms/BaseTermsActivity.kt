/*
 * Builds a terms screen for subclasses to fill: it sets the terms layout, gives the action bar an
 * up arrow and a flat white look, then calls fillText with the screen's vertical container. After
 * fillText returns it appends a button that opens the full terms page in a custom tab.
 */
package by.alreza.skeletApp.medcard.terms

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.LinearLayout
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.medcard.terms.ui.FullTermsButtonView
import by.alreza.skeletApp.utils.CustomTabUtils

abstract class BaseTermsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // Zero elevation removes the action bar shadow, so the bar blends with the white
            // background set next.
            elevation = 0f
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }

        val container = findViewById<LinearLayout>(R.id.container)
        fillText(container)

        // Added only after fillText, so this button always comes below every view the subclass
        // added.
        container.addView(FullTermsButtonView(this) {
            CustomTabUtils.openUrl(this, "https://portal.example/terms/medcard/")
        })
    }

    /**
     * Subclasses add their content views to the container here; the base class adds nothing before
     * them.
     */
    abstract fun fillText(container: LinearLayout)

}
