/*
 * Collects files for an appointment from the camera or a file picker, copies them into app storage
 * with thumbnails, and records them in the database. The camera flow is two steps:
 * requestTakePhoto creates a target file, posts the capture intent and keeps the file in
 * model.takingPhoto, and onPhotoTaken later builds its thumbnail and adds it. The picker flow
 * turns the result into uri and mime pairs, copies each one concurrently through loadFile, and
 * then adds the resulting names to the model's picked list. Both flows finish with the subclass
 * hook saveFilesAfterPicked, while savePickedFiles writes the picked names as rows under a given
 * appointment id and runs a backup.
 */
package by.alreza.skeletApp.medcard.common.viewmodel

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.lifecycle.viewModelScope
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

abstract class AddFileViewModel<T : AddFileModel>(application: Application) : Base103ViewModel<T>(application) {
    protected suspend fun savePickedFiles(appointmentId: Long) {
        with(db.dao()) {
            // Each row is built with 0 as its first value; a null picked list inserts an empty
            // list.
            insertFiles(model.pickedFiles.value?.map { DbAppointmentFile(0, appointmentId, it) } ?: listOf())
        }
        runBackupOnce()
    }

    /**
     * Call this to start camera intent
     */
    fun requestTakePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If the file cannot be created, the user sees an error and no intent is posted.
        val photoFile: File? = try {
            FileUtils.getFile(getApplication<Application>(), FileUtils.generateFileName().toImage())
        } catch (ex: IOException) {
            // Error occurred while creating the File
            showMessage(R.string.error_could_not_create_file)
            null
        }
        photoFile ?: return
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(getApplication<Application>(), photoFile))

        try {
            model.photoIntent.postValue(intent)
            // Kept so that onPhotoTaken knows which file the camera was told to write.
            model.takingPhoto = photoFile
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.error_no_camera)
        }
    }

    /**
     * Call this after taking photo to save and create thumbnail
     */
    fun onPhotoTaken() {
        val file = model.takingPhoto ?: return
        // The name is derived from the captured file's base name, not generated fresh as in
        // loadFile.
        val name = FileUtils.generateFileName(file.nameWithoutExtension)
        viewModelScope.launch {
            model.showProgress()
            try {
                FileUtils.createThumbnail(getApplication<Application>(), file)
                model.addPickedFile(listOf(name.toImage()))
            } catch (e: IOException) {
                showMessage(R.string.error_could_not_save_file)
            }
            // This runs even when thumbnail creation failed, so the subclass hook fires after
            // every attempt.
            saveFilesAfterPicked()
            model.hideProgress()
        }
    }

    /**
     * Call this to asynchronously copy all picked files to local storage and create thumbnails
     */
    fun onFilesPicked(intent: Intent) {
        with(getApplication<Application>()) {
            val uris = mutableListOf<Pair<Uri, String>>()
            // Multi-selection clipData takes precedence over the single data uri, and any item
            // whose type cannot be resolved is skipped.
            intent.clipData?.let { clip ->
                // Fill list with all files from clipData
                for (i in 0 until clip.itemCount) {
                    val item = clip.getItemAt(i)
                    val mime = contentResolver.getType(item.uri)
                    if (mime != null) uris.add(item.uri to mime)
                }
            } ?: intent.data?.let { uri ->
                // Fill list with one file from data
                val mime = intent.resolveType(getApplication<Application>())
                if (mime != null) uris.add(uri to mime)
            }

            loadFiles(uris)
        }
    }

    fun onFilesPicked(uris: List<Uri>) {
        with(getApplication<Application>()) {
            // Uris with no resolvable type are dropped.
            val list = uris.mapNotNull { u -> (contentResolver.getType(u)?.let { u to it }) }
            loadFiles(list)
        }
    }

    private fun loadFiles(files: List<Pair<Uri, String>>) {
        val names = mutableListOf<String>()
        // Every file is copied in its own async job, and a name is appended when that job
        // finishes, so names follow completion order, not input order.
        with(files.map { pair ->
            viewModelScope.async {
                loadFile(pair.first, pair.second).also { f -> f?.let { names.add(f) } }
            }
        }) {
            viewModelScope.launch {
                model.showProgress()
                // This waits for all copies before adding names. Failed files returned null and
                // are simply absent, and an empty batch still shows progress and calls the hook.
                forEach { it.await() }
                model.addPickedFile(names)
                saveFilesAfterPicked()
                model.hideProgress()
            }
        }
    }

    private suspend fun loadFile(uri: Uri, mime: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val name = FileUtils.generateFileName()
                // Images are decoded and re-encoded as JPEG at quality 100 whatever their source
                // format, and the thumbnail is made from the same bitmap.
                if (mime.startsWith("image")) {
                    // We have image file
                    val bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        @Suppress("DEPRECATION")
                        android.provider.MediaStore.Images.Media.getBitmap(getApplication<Application>().contentResolver, uri)
                    } else {
                        val source = ImageDecoder.createSource(getApplication<Application>().contentResolver, uri)
                        ImageDecoder.decodeBitmap(source)
                    }
                    // Save full scaled file
                    FileOutputStream(FileUtils.getFile(getApplication<Application>(), name.toImage())).use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    }
                    // Save thumbnail
                    FileUtils.createThumbnail(getApplication<Application>(), name.toThumbnail(), bitmap)
                    return@withContext name.toImage()
                } else {
                    // We have any other file
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: return@withContext null
                    val pfd = getApplication<Application>().contentResolver.openFileDescriptor(uri, "r")
                    // Closed by use also when the copy throws.
                    pfd.use {
                        // Copies the whole source, from position 0 for its full size, through file
                        // channels.
                        FileInputStream(pfd?.fileDescriptor).channel.use { ch ->
                            FileOutputStream(FileUtils.getFile(getApplication<Application>(), name.toFile(extension))).channel.use { fch ->
                                fch.transferFrom(ch, 0, ch.size())
                            }
                        }
                    }
                    return@withContext name.toFile(extension)
                }
            } catch (e: IOException) {
                // After the message, control falls through to the null return, so the file is left
                // out.
                showMessage(R.string.error_could_not_save_file)
            }
            return@withContext null
        }
    }

    /**
     * Hook called after each camera or picker batch has been added to the model.
     */
    abstract suspend fun saveFilesAfterPicked()
}
