/*
 * Runs the backup screen. It stores backup preferences, schedules or cancels BackupWorker jobs,
 * and uses DriveRepository for the Google Drive side and LocalBackupRepository for a local zip.
 * Each long action runs in a viewModelScope coroutine: it shows progress on the model, then hides
 * it once the work is done or has failed. Results reach the model's LiveData through postValue, so
 * they can be set from the IO dispatcher. Caught exceptions are printed, and except in
 * logCloudFiles they are also recorded to Crashlytics and shown as a generic error.
 */
package by.alreza.skeletApp.medcard.backup.viewmodel

import android.app.Application
import android.content.Intent
import androidx.lifecycle.viewModelScope
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.backup.repo.DriveRepository
import by.alreza.skeletApp.medcard.backup.repo.LocalBackupRepository
import by.alreza.skeletApp.medcard.backup.service.BackupWorker
import by.alreza.skeletApp.medcard.common.manager.LocalNotificationManager
import by.alreza.skeletApp.medcard.common.viewmodel.Base103ViewModel
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.utils.TrackingEventImpl
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackupViewModel(application: Application) : Base103ViewModel<BackupModel>(application) {

    override val model = BackupModel(application)
    private val driveRepo = DriveRepository(application)
    private val localNotificationManager by lazy { LocalNotificationManager(application) }

    private val localBackupRepository by lazy { LocalBackupRepository() }

    fun init(afterLogin: Boolean = false) {
        prefs.setInfoHintBackupShown(true)
        model.showProgress()
        if (afterLogin)
            // Right after sign-in, periodic backups are scheduled at once with the stored
            // mobile-data setting, before the cloud state is checked.
            BackupWorker.runPeriodically(getApplication(), isMobileBackupAllowed())

        viewModelScope.launch(Dispatchers.IO) {
            try {

                val runningWorkerId = BackupWorker.getRunningWorker(getApplication())
                // While a worker is running, only its id is posted. The cloud query is skipped and
                // status is left unchanged.
                if (runningWorkerId != null) {
                    model.runningWorkerId.postValue(runningWorkerId.id)
                } else {
                    // Only backups named after this device count. If several match, the first one
                    // returned is used.
                    val backups = driveRepo.getCloudBackups().filter { it.name == driveRepo.getDeviceName() }
                    val backup = backups.firstOrNull()

                    model.status.postValue(
                        if (!driveRepo.hasGoogleAccount()) {
                            BackupModel.SignedOut
                        } else {
                            // After sign-in with no backup for this device, a one-off backup
                            // starts right away. If a backup already exists, it is posted to
                            // existingBackup, but only when the local database holds at least one
                            // appointment. In either case status becomes SignedIn with that
                            // backup, which may be null.
                            if (afterLogin && backup == null) {
                                runBackupOnce()
                            } else if (afterLogin && backup != null) {
                                if (db.dao().getAppointmentsCount() > 0) {
                                    model.existingBackup.postValue(backup)
                                }
                            }
                            BackupModel.SignedIn(backup, refreshableBackup = true)
                        }
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                model.showGenericError()
            }
            model.hideProgress()
        }
    }


    fun getSignInIntent(): Intent = driveRepo.getSignInIntent()

    fun isMobileBackupAllowed() = prefs.isMobileBackupAllowed

    fun isBackupInfoVisible() = prefs.isBackupInfoVisible

    fun onHideBackupInfoClicked() {
        trackingManager.logEvent(TrackingEventImpl.HideBackupInfo)
        prefs.setBackupInfoVisible(false)
    }

    fun setMobileBackupAllowed(mobileAllowed: Boolean) {
        trackingManager.logEvent(TrackingEventImpl.UseMobileBackup, mapOf("Allowed" to mobileAllowed.toString()))
        prefs.setMobileBackupAllowed(mobileAllowed)
        // While signed out, the new setting is only stored, and it takes effect at the next
        // scheduling.
        if (driveRepo.hasGoogleAccount()) {
            BackupWorker.runPeriodically(getApplication(), mobileAllowed)
        }
    }

    fun onDeleteBackupClicked() {
        model.showProgress(R.string.delete_backup_progress)
        viewModelScope.launch {
            try {
                // The backup is deleted before signing out. If deletion throws, the sign-out and
                // worker cancellation are skipped and status stays as it was.
                driveRepo.deleteBackup()
                driveRepo.signOut()
                BackupWorker.cancel(getApplication())
                model.status.postValue(BackupModel.SignedOut)
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                model.showGenericError()
            }
            model.hideProgress()
        }
    }

    fun signOutFromGoogleDrive() {
        viewModelScope.launch {
            try {
                // Unlike onDeleteBackupClicked, this leaves the cloud backup in place and shows no
                // progress.
                BackupWorker.cancel(getApplication())
                driveRepo.signOut()
                model.status.postValue(BackupModel.SignedOut)
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                model.showGenericError()
            }
        }
    }

    /**
     * Posting the id lets observers follow this one-off run, the same way a running worker is
     * reported in init.
     */
    override fun runBackupOnce(): UUID {
        val id = BackupWorker.runOnce(getApplication())
        model.runningWorkerId.postValue(id)
        return id
    }

    fun onDownloadMedcardZipClicked() {
        val context = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            model.showProgress(R.string.download_backup_progress)
            try {
                val zip = localBackupRepository.downloadBackup(context)
                // A null zip posts nothing and shows no notification, but progress is still
                // hidden.
                zip?.let {
                    localNotificationManager.showBackupDownloadedNotification()
                    model.backupDownloaded.postValue(zip)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Firebase.crashlytics.recordException(e)
                model.showGenericError()
            }
            model.hideProgress()
        }
    }


    /**
     * Debug helper: failures are only printed, with no error shown on the model.
     */
    fun logCloudFiles() {
        model.showProgress()
        viewModelScope.launch {
            try {
                driveRepo.logAllFiles()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            model.hideProgress()
        }
    }
}
