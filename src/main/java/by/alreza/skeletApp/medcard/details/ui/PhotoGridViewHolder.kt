/*
 * Binds one grid cell to one file name taken from the shared list. The adapter position is one
 * past the list index. Images show an uncached thumbnail and open the gallery with the whole list.
 * PDFs open in the PDF viewer. Other files are offered to external apps through a chooser. The
 * delete button appears only in edit mode and reports the file to the view model.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.PhotoGridItemBinding
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel
import by.alreza.skeletApp.medcard.gallery.GalleryActivity
import by.alreza.skeletApp.medcard.pdf.PdfViewerActivity
import by.alreza.skeletApp.utils.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class PhotoGridViewHolder(
    private val binding: PhotoGridItemBinding,
    private val viewModel: AppointmentViewModel,
    private val editMode: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    fun fill(files: List<String>, position: Int) {
        val context = binding.root.context
        // Position 1 maps to files[0], so position 0 must never reach this method.
        val fullName = files[position - 1]
        binding.nameWithExtension = fullName
        val name = FileUtils.generateFileName(fullName)
        if (FileUtils.isImageFile(fullName)) {
            // Images show a thumbnail file, not the full file; if no uri is found, the view is
            // cleared of its previous drawable.
            val thumbnail = FileUtils.getUri(context, name.toThumbnail())
            if (thumbnail == null) binding.photo.setImageDrawable(null)
            thumbnail?.let {
                // Glide skips both the memory cache and the disk cache, so each bind reads the
                // thumbnail file again.
                Glide.with(context)
                    .load(it)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(binding.photo)

            }
            binding.photoContainer.setOnClickListener {
                // The gallery receives a copy of the full file list plus the tapped name.
                context.run { startActivity(GalleryActivity.getIntent(this, ArrayList(files), fullName)) }
            }
        } else {
            // Holders are recycled, so a non-image cell clears any thumbnail left over from an
            // earlier bind.
            binding.photo.setImageDrawable(null)
            binding.fileContainer.setOnClickListener {
                if (FileUtils.isPdfFile(fullName)) {
                    context.run { startActivity(PdfViewerActivity.getIntent(this, fullName)) }
                } else {
                    val uri = FileUtils.getUri(context, fullName)
                    val mime = FileUtils.getMime(fullName)
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, mime)
                        // Grants the receiving app read access to the file uri.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    val chooser = Intent.createChooser(intent, context.getString(R.string.chooser_select_app_title))
                    try {
                        context.startActivity(chooser)
                    } catch (e: ActivityNotFoundException) {
                        viewModel.showMessage(R.string.error_chooser_app_not_found)
                    }
                }
            }
        }
        // Visibility is set on every bind because a recycled holder keeps whatever state its
        // previous bind left.
        binding.btnDelete.visibility = if (editMode) View.VISIBLE else View.GONE
        binding.btnDelete.setOnClickListener {
            viewModel.onFileDeleted(fullName)
        }
    }

}
