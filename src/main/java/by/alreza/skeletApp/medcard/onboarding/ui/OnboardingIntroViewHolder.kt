/*
 * Binds the intro page, which has no item: it attaches the click listener and sets the same
 * three-quarter screen width as the info pages.
 */
package by.alreza.skeletApp.medcard.onboarding.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.OnboardingIntroPageItemBinding

class OnboardingIntroViewHolder(
    private val binding: OnboardingIntroPageItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read once when the holder is created; fill reuses it on every bind.
     */
    private val screenWidth = binding.root.context.resources.displayMetrics.widthPixels

    fun fill(listener: View.OnClickListener) {
        binding.root.setOnClickListener(listener)
        binding.width = (screenWidth * 0.75).toInt()
    }
}
