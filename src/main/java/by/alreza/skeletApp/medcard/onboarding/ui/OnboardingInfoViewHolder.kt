/*
 * Binds one info page by setting its item on the binding, making the whole page clickable and
 * giving it three quarters of the screen width.
 */
package by.alreza.skeletApp.medcard.onboarding.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.databinding.OnboardingInfoPageItemBinding
import by.alreza.skeletApp.medcard.onboarding.entity.OnboardingItem

class OnboardingInfoViewHolder(
    private val binding: OnboardingInfoPageItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val screenWidth = binding.root.context.resources.displayMetrics.widthPixels

    fun fill(item: OnboardingItem, listener: View.OnClickListener) {
        binding.root.setOnClickListener(listener)
        binding.item = item
        // For a 1080 px wide screen: 1080 × 0.75 = 810 px.
        binding.width = (screenWidth * 0.75).toInt()
    }
}
