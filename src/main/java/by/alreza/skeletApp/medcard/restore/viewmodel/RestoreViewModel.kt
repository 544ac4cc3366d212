/*
 * Drives the restore screen: it lists cloud backups once a Google account is present, restores
 * either a Drive folder or a local file, and reports progress through RestoreModel's LiveData.
 * Both restore paths store their coroutine in restoreJob so that onRestoreCancelled can cancel it,
 * wait for it to stop, and then clear all appointments. Failures are caught inside each coroutine
 * and turned into model errors or a RestoreFailed status, while the restore paths rethrow
 * cancellation so it is not reported as a failure.
 */
package by.alreza.skeletApp.medcard.restore.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.viewModelScope

import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.backup.repo.DriveRepository
import by.alreza.skeletApp.medcard.backup.repo.LocalBackupRepository
import by.alreza.skeletApp.medcard.backup.service.BackupWorker
import by.alreza.skeletApp.medcard.common.viewmodel.Base103ViewModel
import by.alreza.skeletApp.utils.AppointmentUtils

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class RestoreViewModel(application: Application) : Base103ViewModel<RestoreModel>(application) {

    override val model: RestoreModel = RestoreModel()

    /**
     * Holds the most recently started restore; starting another restore replaces it, so cancelling
     * reaches only the newest one.
     */
    private var restoreJob: Job? = null

    private val localBackupRepository by lazy { LocalBackupRepository() }
    private val driveRepo = DriveRepository(application)

    fun loadDevices() {
        model.showProgress()
        viewModelScope.launch {
            try {
                if (!hasGoogleAccount()) {
                    showMessage(R.string.error_drive_not_signed_in)
                } else {
                    val devices = driveRepo.getCloudBackups()
                    // An empty result opens the no-backup dialog instead of posting an empty list.
                    if (devices.isEmpty())
                        model.noBackupDialog.postValue(Unit)
                    else
                        model.cloudBackups.postValue(devices)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                model.showGenericError()
            }
            // Reached after success or any caught exception, so the spinner is hidden on both
            // paths.
            model.hideProgress()
        }
    }

    fun hasGoogleAccount() = driveRepo.hasGoogleAccount()

    fun getSignInIntent(): Intent {
        return driveRepo.getSignInIntent()
    }

    fun restoreBackup(folderId: String) {
        restoreJob = viewModelScope.launch {
            try {
                driveRepo.restoreBackup(folderId, { status ->
                    model.restoreStatus.postValue(status)
                })
            } catch (e: Exception) {
                // a cancelled restore is no failure
                if (e is CancellationException) throw e
                e.printStackTrace()
                model.showGenericError()
            }
        }
    }

    fun onRestoreCancelled() {
        viewModelScope.launch {
            model.showProgress()
            // Waiting for the restore coroutine to finish keeps the deletion below from
            // overlapping writes that are still running.
            restoreJob?.cancelAndJoin()
            // drop whatever the interrupted restore already wrote
            AppointmentUtils.deleteAllAppointments(getApplication<Application>())
            model.restoreCancelled.postValue(Unit)
        }
    }

    fun restoreLocalBackup(uri: Uri) {
        restoreJob = viewModelScope.launch {
            try {
                localBackupRepository.restoreLocalBackup(getApplication<Application>(), uri) {
                    model.restoreStatus.postValue(it)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Firebase.crashlytics.recordException(e)
                // Any non-cancellation failure with the chosen file is logged to Crashlytics and
                // shown as a wrong-file status.
                model.restoreStatus.postValue(RestoreModel.RestoreFailed(R.string.error_wrong_file))
            }
        }
    }

    fun runBackupPeriodically() {
        val appContext = getApplication<Application>()
        // Passes the user's mobile-data backup preference as read from prefs at the time of this
        // call.
        BackupWorker.runPeriodically(appContext, prefs.isMobileBackupAllowed)
    }

}
