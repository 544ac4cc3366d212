/*
 * Shows a swipeable pager of image files that is passed in through an Intent, and opens it at a
 * chosen photo. getIntent puts the path list and the selected path into extras. onCreate keeps
 * only the image paths and finds the selected path's index in that filtered list. It then gives
 * the list to GalleryAdapter, which makes one page fragment per path, and jumps the pager to that
 * index.
 */
package by.alreza.skeletApp.medcard.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import by.alreza.skeletApp.databinding.ActivityGalleryBinding
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.medcard.gallery.ui.GalleryAdapter
import by.alreza.skeletApp.utils.FileUtils

class GalleryActivity : BaseActivity() {

    /**
     * Built with the activity itself, so the pages are managed by this activity's fragment manager
     * and lifecycle.
     */
    private val adapter: GalleryAdapter = GalleryAdapter(this)
    private lateinit var binding: ActivityGalleryBinding

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            elevation = 0.0f
        }
        binding.viewpager.adapter = adapter
        val files = intent.getStringArrayListExtra(ARG_FILES)
            ?.filter { FileUtils.isImageFile(it) } // use only image files
        val selectedPhoto = intent.getStringExtra(ARG_SELECTED_PHOTO)
        // Falls back to 0 when there are no files or no selection. It also falls back when the
        // selection is absent from the filtered list, because indexOf then returns -1 and takeIf
        // drops it. Example: [a.jpg, b.pdf, c.png] with c.png selected filters to [a.jpg, c.png],
        // giving position 1.
        var startPosition = 0
        files?.also {
            startPosition = selectedPhoto?.let {
                files.indexOf(it)
            }?.takeIf { it >= 0 } ?: 0
        }
        // Items must be set before setCurrentItem so that the position exists; null files leave
        // the pager empty.
        adapter.setItems(files)
        // false jumps straight to the page without a scroll animation.
        binding.viewpager.setCurrentItem(startPosition, false)
    }

    companion object {
        private const val ARG_FILES = "ARG_FILES"
        private const val ARG_SELECTED_PHOTO = "ARG_SELECTED_PHOTO"

        fun getIntent(
            context: Context, files: ArrayList<String>, selectedPhoto: String
        ): Intent {
            return Intent(context, GalleryActivity::class.java).apply {
                putExtra(ARG_FILES, files)
                putExtra(ARG_SELECTED_PHOTO, selectedPhoto)
            }
        }
    }
}
