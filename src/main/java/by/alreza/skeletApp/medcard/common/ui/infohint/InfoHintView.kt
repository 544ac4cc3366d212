/*
 * Shows a hint overlay that fades in, with a text and a clickable "hole" placed according to the
 * model's type. For Medcard, both are anchored above the navigation bar at the bottom. For Backup,
 * both are anchored below the status bar at the top. Call setBarHeights before show, because both
 * layouts add these heights to margins, and they stay 0 until it is called. Tapping the text hides
 * the hint and dismisses it, while tapping the hole runs the caller's action first; hide fades out
 * and sets GONE only when the fade ends.
 */
package by.alreza.skeletApp.medcard.common.ui.infohint

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.InfoHintBinding

class InfoHintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the hint layout becomes this frame's child.
     */
    private val binding = InfoHintBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Bar heights in pixels, read by show when it computes margins.
     */
    private var statusBarHeight = 0
    private var navigationBarHeight = 0
    private val shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)

    init {
        // Starts hidden, so the overlay covers nothing until show is called.
        visibility = View.GONE
    }

    fun setBarHeights(statusBarHeight: Int, navigationBarHeight: Int) {
        this.statusBarHeight = statusBarHeight
        this.navigationBarHeight = navigationBarHeight
    }

    /**
     * Rebinds the text, click handlers and constraints on each call, so a repeated show replaces
     * the previous hint's handlers.
     */
    fun show(model: InfoHintModel, onClick: () -> Unit) {

        val space = context.resources.getDimensionPixelSize(R.dimen.standard_half)

        binding.text.text = context.getString(model.text)

        // Click handlers
        binding.text.setOnClickListener {
            hide()
            model.onDismiss()
        }
        // The caller's action runs before the hint hides, and the dismiss callback runs last.
        binding.hole.setOnClickListener {
            onClick()
            hide()
            model.onDismiss()
        }

        // Set regarding styles depending on the type
        when (model.type) {
            InfoHintModel.Type.Medcard -> {
                val bottomNavigationHeight =
                    context.resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
                // The hole width comes from the display width, not from this view's width; for
                // example, 1080 pixels gives a 540-pixel hole.
                val screenWidth = binding.root.context.resources.displayMetrics.widthPixels

                // Position the info text
                with(binding.text) {
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        // Each branch resets the opposite vertical anchor and margin, because
                        // layout params persist between show calls and an earlier Backup hint
                        // would otherwise keep its top anchor.
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = 0
                        // Example: a navigation bar of 48, bottom navigation of 56 and space of 8
                        // give 112, which leaves an 8-pixel gap above the 56-high hole sitting 48
                        // from the bottom.
                        bottomMargin = navigationBarHeight + bottomNavigationHeight + space
                        // Reassigning layoutParams requests a new layout with the changed
                        // constraints.
                        layoutParams = this
                    }
                }

                // Position the "hole"
                with(binding.hole) {
                    setBackgroundResource(R.drawable.bg_info_hint_medcard_hole)
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        height = bottomNavigationHeight
                        width = screenWidth / 2 // half of the screen width
                        // Clearing the start anchor leaves the hole pinned only to the parent's
                        // end, so it sits at the right edge.
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.UNSET
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = 0
                        bottomMargin = navigationBarHeight
                        rightMargin = space
                        layoutParams = this
                    }
                }
            }
            InfoHintModel.Type.Backup -> {
                val toolbarSize = context.resources.getDimensionPixelSize(R.dimen.toolbar_height)

                // Position the info text
                with(binding.text) {
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        // Example: a status bar of 24, a toolbar of 56 and space of 8 give a top
                        // margin of 88, just below the hole.
                        topMargin = statusBarHeight + toolbarSize + space
                        bottomMargin = 0
                        layoutParams = this
                    }
                }

                // Position the "hole"
                with(binding.hole) {
                    setBackgroundResource(R.drawable.bg_info_hint_backup_hole)
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        // Square hole with the toolbar's height, placed directly under the status
                        // bar.
                        height = toolbarSize
                        width = toolbarSize
                        startToStart = ConstraintLayout.LayoutParams.UNSET
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        topMargin = statusBarHeight
                        bottomMargin = 0
                        rightMargin = space
                        layoutParams = this
                    }
                }
            }
        }

        // Make it appear with fade in animation
        alpha = 0f
        // Alpha is set to 0 before the view becomes visible, so it never flashes at full opacity.
        visibility = View.VISIBLE

        // The listener is cleared because the view's animator is shared with hide; otherwise an
        // earlier hide listener would set GONE when this fade-in ends.
        animate().alpha(1f).setDuration(shortAnimationDuration.toLong()).setListener(null)
    }

    fun hide() {
        // Make it disappear with fade out animation
        animate().alpha(0f).setDuration(shortAnimationDuration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Until the fade ends, the view stays visible and still receives clicks.
                    visibility = View.GONE
                }
            })
    }
}
