/*
 * Drives the onboarding carousel: an intro page at position 0, then info pages built from a fixed
 * list of OnboardingItem entries, with a fourth entry only when FlavorUtils.isGoogle() is true.
 * getItemViewType picks the page kind by position, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder fills the holder and gives it a click callback that reports the
 * adapter position. The "layoutWidth" binding adapter sets a view's width and keeps its other
 * existing layout params.
 */
package by.alreza.skeletApp.medcard.onboarding.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.OnboardingInfoPageItemBinding
import by.alreza.skeletApp.databinding.OnboardingIntroPageItemBinding
import by.alreza.skeletApp.medcard.onboarding.entity.OnboardingItem
import by.alreza.skeletApp.utils.FlavorUtils

/**
 * Gives a page the width its holder computed; a view not yet laid out gets new layout params.
 */
@BindingAdapter("layoutWidth")
fun setLayoutWidth(view: View, width: Int) {
    // The WRAP_CONTENT height is used only when the view has no params yet; existing params keep
    // their own height.
    view.layoutParams = view.layoutParams?.apply { this.width = width }
        ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

class OnboardingAdapter(
    private val clickListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds info pages only, so each adapter position is one more than its index here.
     */
    private val items: List<OnboardingItem>

    init {
        val list = mutableListOf(
            OnboardingItem(
                title = R.string.onboarding_1_title,
                description = R.string.onboarding_1_description,
                imageRes = R.drawable.ic_onboarding_1
            ),
            OnboardingItem(
                title = R.string.onboarding_2_title,
                description = R.string.onboarding_2_description,
                imageRes = R.drawable.ic_onboarding_2
            ),
            OnboardingItem(
                title = R.string.onboarding_3_title,
                description = R.string.onboarding_3_description,
                imageRes = R.drawable.ic_onboarding_3
            )
        )

        // With this check false there are three info pages and getItemCount returns 4; with it
        // true, 5.
        if (FlavorUtils.isGoogle()) {
            list.add(
                OnboardingItem(
                    title = R.string.onboarding_4_title,
                    description = R.string.onboarding_4_description,
                    imageRes = R.drawable.ic_onboarding_4
                )
            )
        }

        // Copies into a read-only list, so the page set is fixed once the adapter is built.
        items = list.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only the two values from getItemViewType arrive here; any other view type throws.
        when (viewType) {
            INTRO_ITEM_TYPE -> {
                val binding = OnboardingIntroPageItemBinding.inflate(layoutInflater, parent, false)
                return OnboardingIntroViewHolder(binding)
            }
            INFO_ITEM_TYPE -> {
                val binding = OnboardingInfoPageItemBinding.inflate(layoutInflater, parent, false)
                return OnboardingInfoViewHolder(binding)
            }
            else -> throw IllegalStateException("$viewType is not supported")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            INTRO_ITEM_TYPE -> (holder as OnboardingIntroViewHolder).fill { clickListener(position) }
            // Subtracts one for the intro page: position 1 binds items[0] and position 3 binds
            // items[2]. The listener still receives the adapter position, not the item index.
            INFO_ITEM_TYPE -> (holder as OnboardingInfoViewHolder).fill(items[position - 1]) { clickListener(position) }
        }
    }

    // The first page is the intro page, followed by the info pages
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) INTRO_ITEM_TYPE else INFO_ITEM_TYPE

    companion object {
        /**
         * Any two distinct values work, as long as getItemViewType and the when branches use the
         * same constants.
         */
        private const val INTRO_ITEM_TYPE = 1
        private const val INFO_ITEM_TYPE = 2
    }
}
