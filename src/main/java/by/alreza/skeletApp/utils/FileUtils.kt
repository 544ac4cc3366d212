package by.alreza.skeletApp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Attached files live in one folder of the app's internal storage, so the obsolete-file cleanup
 * can list them without touching files of other libraries. Every attachment has a generated base
 * name; its image, thumbnail and other-file names are derived from that base.
 */
object FileUtils {

    /**
     * Must match the provider authority declared in the manifest.
     */
    private const val AUTHORITY = "com.alreza.inf.a103.fileprovider"
    /**
     * Subfolder of filesDir. Renaming it would leave files that are already stored outside the
     * listing.
     */
    private const val FOLDER = "medcard"
    private const val IMAGE_EXTENSION = "jpg"
    private const val THUMBNAIL_SUFFIX = "_thumb"
    /**
     * Longest side of a thumbnail, in pixels.
     */
    private const val THUMBNAIL_SIZE = 300

    /**
     * A base name without extension; the thumbnail of "x.jpg" is "x_thumb.jpg".
     */
    class FileName(val nameWithoutExtension: String) {
        fun toImage() = "$nameWithoutExtension.$IMAGE_EXTENSION"
        fun toThumbnail() = "$nameWithoutExtension$THUMBNAIL_SUFFIX.$IMAGE_EXTENSION"
        fun toFile(extension: String) = "$nameWithoutExtension.$extension"
    }

    /**
     * A fresh unique name; random, so files copied in parallel never collide.
     */
    fun generateFileName() = FileName(UUID.randomUUID().toString())

    /**
     * The base name of an existing file, thumbnail or name without extension: "x.jpg",
     * "x_thumb.jpg" and "x" all give "x", so a thumbnail maps back to its file.
     */
    fun generateFileName(name: String) =
        FileName(name.substringBeforeLast('.').removeSuffix(THUMBNAIL_SUFFIX))

    /**
     * Null when the storage folder cannot be created.
     */
    fun getFile(context: Context, name: String): File? {
        val folder = File(context.filesDir, FOLDER)
        // The folder is created on first use.
        if (!folder.exists() && !folder.mkdirs()) return null
        return File(folder, name)
    }

    /**
     * An empty name gives the folder itself. A null listing (not a directory, or an I/O error)
     * gives an empty list.
     */
    fun getAllFiles(context: Context): List<File> =
        getFile(context, "")?.listFiles()?.toList() ?: emptyList()

    /**
     * A content Uri other apps can read when granted, e.g. the camera writing a photo.
     */
    fun getUri(context: Context, file: File): Uri? =
        FileProvider.getUriForFile(context, AUTHORITY, file)

    /**
     * Null for a missing name or a file that does not exist.
     */
    fun getUri(context: Context, name: String?): Uri? =
        name?.let { getFile(context, it) }?.takeIf { it.exists() }?.let { getUri(context, it) }

    /**
     * Writes the thumbnail of an image already in storage; throws IOException when the image
     * cannot be decoded.
     */
    fun createThumbnail(context: Context, file: File) {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            ?: throw IOException("Could not decode ${file.name}")
        createThumbnail(context, generateFileName(file.name).toThumbnail(), bitmap)
    }

    /**
     * Scales the bitmap so its longer side is THUMBNAIL_SIZE and stores it as JPEG under name.
     */
    fun createThumbnail(context: Context, name: String, bitmap: Bitmap) {
        // The floor of 1 avoids dividing by zero for an empty bitmap. For example, 1200x900 gives
        // scale 0.25 and a 300x225 thumbnail.
        val scale = THUMBNAIL_SIZE.toFloat() / maxOf(bitmap.width, bitmap.height, 1)
        val thumbnail = if (scale < 1f) {
            // Each side is kept at least 1 px. For example, 3000x5 at scale 0.1 would otherwise
            // have a height of 0.
            Bitmap.createScaledBitmap(
                bitmap,
                maxOf((bitmap.width * scale).toInt(), 1),
                maxOf((bitmap.height * scale).toInt(), 1),
                true
            )
        } else {
            // Images no larger than THUMBNAIL_SIZE are written unscaled.
            bitmap
        }
        val file = getFile(context, name) ?: throw IOException("No storage for $name")
        FileOutputStream(file).use {
            // JPEG at quality 90, whatever the format of the source.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }

    /**
     * "x.PDF" gives "pdf". A name without a dot, or one ending in a dot, gives null.
     */
    fun getExtension(name: String?): String? =
        name?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }?.lowercase()

    fun getMime(name: String): String? =
        getExtension(name)?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

    /**
     * Decided from the extension alone; the content is not read.
     */
    fun isImageFile(name: String?): Boolean =
        name != null && getMime(name)?.startsWith("image/") == true

    fun isPdfFile(name: String): Boolean = getExtension(name) == "pdf"

    /**
     * Removes the file and its thumbnail, if any.
     */
    fun deleteFile(context: Context, name: String) {
        getFile(context, name)?.delete()
        // For a non-image file such as "x.pdf" this removes "x_thumb.jpg" if present. For a
        // thumbnail name it targets the same file twice.
        getFile(context, generateFileName(name).toThumbnail())?.delete()
    }
}
