/*
 * Holds shared LiveData state for adding files to a screen model: a pending photo file, a photo
 * intent, picked file paths and a bottom-menu flag. addPickedFile appends paths, and resetState
 * clears every field.
 */
package by.alreza.skeletApp.medcard.common.viewmodel

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import by.alreza.webview.core.BaseModel

import java.io.File

abstract class AddFileModel : BaseModel() {

    var takingPhoto: File? = null
    val bottomMenuAddFile = MutableLiveData<Boolean>()
    val photoIntent = MutableLiveData<Intent>()
    val pickedFiles = MutableLiveData<List<String>>()

    fun addPickedFile(files: List<String>) {
        // Works on a copy, so observers receive a new list; duplicate paths are kept.
        val safePickedFiles = pickedFiles.value?.toMutableList() ?: mutableListOf()
        safePickedFiles.addAll(files)
        pickedFiles.value = safePickedFiles
    }

    /**
     * Reset all state
     */
    fun resetState() {
        this.takingPhoto = null
        this.photoIntent.postValue(null)
        // pickedFiles is set at once, so this must run on the main thread, while the posted values
        // apply later.
        this.pickedFiles.value = listOf()
        this.bottomMenuAddFile.postValue(false)
    }
}
