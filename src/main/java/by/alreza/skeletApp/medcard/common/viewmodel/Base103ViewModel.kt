/*
 * Common base for the app's view models: over BaseViewModel it adds a lazily created
 * PreferenceRepository, a tracking manager switched on or off by the build flag, a one-off backup
 * launcher, and removal of a stored file together with its thumbnail.
 */
package by.alreza.skeletApp.medcard.common.viewmodel

import android.app.Application
import by.alreza.skeletApp.BuildConfig
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.backup.service.BackupWorker
import by.alreza.skeletApp.medcard.common.repo.PreferenceRepository
import by.alreza.skeletApp.utils.FileUtils
import by.alreza.webview.core.BaseModel
import by.alreza.webview.core.BaseViewModel
import by.alreza.webview.tracking.TrackingManager
import by.alreza.webview.tracking.TrackingManagerImpl
import java.util.UUID

abstract class Base103ViewModel<T : BaseModel>
    (application: Application)
    : BaseViewModel<T>(application) {

    val prefs by lazy {
        PreferenceRepository(application)
    }

    protected val trackingManager: TrackingManager =
        TrackingManagerImpl(application, BuildConfig.IS_TRACKING_ENABLED)

    open fun runBackupOnce(): UUID = BackupWorker.runOnce(getApplication())

    // Deletes the file and its thumbnail, ignoring any failure
    protected fun deleteFile(name: String) {
        try {
            // The main file is found by the given name and the thumbnail by the thumbnail form of
            // the generated name; a null lookup skips that delete.
            FileUtils.generateFileName(name).let {
                FileUtils.getFile(getApplication(), name)?.delete()
                FileUtils.getFile(getApplication(), it.toThumbnail())?.delete()
            }
        } catch (e: Exception) {}
    }

    fun onPermissionRefused() {
        showMessage(R.string.error_need_permission)
    }
}
