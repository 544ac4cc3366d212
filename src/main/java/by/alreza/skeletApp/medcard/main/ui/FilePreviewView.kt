/*
 * Shows a file name and, for image files, a thumbnail loaded with Glide. setFile hides the view
 * for a null name. It skips reloading when the photo's tag already holds the same name and a
 * drawable is shown.
 */
package by.alreza.skeletApp.medcard.main.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import by.alreza.skeletApp.databinding.ViewFilePreviewBinding
import by.alreza.skeletApp.utils.FileUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FilePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewFilePreviewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setFile(name: String?) {
        binding.setNameWithExtension(name)
        val imageView = binding.photo

        if (name == null) {
            visibility = View.GONE
            // Clearing the drawable here makes the tag check below fail later, so the thumbnail is
            // loaded again when a name comes back.
            imageView.setImageDrawable(null)
            return
        }

        visibility = View.VISIBLE
        if (imageView.tag == name && imageView.drawable != null) return

        // The tag is set before loading so the next call with this name can recognise it.
        imageView.tag = name

        val context = imageView.context
        // Only image files get a thumbnail. The previous file's load is stopped and its thumbnail
        // taken away, so a file without one shows none.
        Glide.with(context).clear(imageView)
        imageView.setImageDrawable(null)
        if (FileUtils.isImageFile(name)) {
            // The thumbnail's name comes from generateFileName(name).toThumbnail(). A null uri
            // leaves the photo empty. Disk and memory caching are off, so every load reads the
            // file as it is now.
            FileUtils.getUri(context, FileUtils.generateFileName(name).toThumbnail())?.let {
                Glide.with(context)
                    .load(it)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(imageView)
            }
        }
    }
}
