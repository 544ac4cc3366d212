/*
 * Shows a single photo page. getInstance stores the photo name in the fragment's arguments.
 * onCreateView reads that name back, turns it into a Uri through FileUtils and loads the Uri with
 * Glide into photoView.
 */
package by.alreza.skeletApp.medcard.gallery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import by.alreza.skeletApp.databinding.FragmentImageItemBinding
import by.alreza.skeletApp.utils.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ImageItemFragment : Fragment() {

    private lateinit var binding: FragmentImageItemBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentImageItemBinding.inflate(inflater)
        // The name is null if no arguments were set.
        val uri = FileUtils.getUri(binding.root.context, arguments?.getString(ARG_PHOTO_NAME))
        // With both disk and memory caching turned off, every time the page view is created the
        // image is decoded again from its source. Glide.with(this) ties the request to this
        // fragment's lifecycle.
        Glide.with(this)
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.photoView)
        return binding.root
    }

    companion object {
        private const val ARG_PHOTO_NAME = "ARG_PHOTO_NAME"

        /**
         * The name goes into arguments rather than a field because the framework recreates
         * fragments through the no-argument constructor, and only the arguments Bundle is
         * restored.
         */
        fun getInstance(photoName: String?): ImageItemFragment {
            return ImageItemFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PHOTO_NAME, photoName)
                }
            }
        }
    }
}
