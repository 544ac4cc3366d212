/*
 * Holds the photo names for a ViewPager2 and creates one ImageItemFragment for each position.
 */
package by.alreza.skeletApp.medcard.gallery.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class GalleryAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val items: MutableList<String> = mutableListOf()

    /**
     * Replaces the whole list, and null clears it. notifyDataSetChanged then makes the pager
     * rebuild every page.
     */
    fun setItems(
        items: List<String>?
    ) {
        this.items.apply {
            clear()
            items?.also { addAll(it) }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(
        position: Int
    ): Fragment = ImageItemFragment.getInstance(items[position])
}
