/*
 * Holds the backup screen's LiveData: the running worker's id, a status stream derived from it,
 * and cloud backup results. Setting runningWorkerId moves observation to that worker's WorkInfo.
 * status turns each WorkInfo update into either finished or running with progress. SignedIn and
 * SignedOut are Status values that this class itself never posts.
 */
package by.alreza.skeletApp.medcard.backup.viewmodel

import android.app.Application
import android.net.Uri

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.work.WorkInfo

import by.alreza.skeletApp.medcard.backup.service.BackupWorker
import by.alreza.skeletApp.medcard.restore.entity.CloudBackup
import by.alreza.webview.core.BaseModel

import java.util.UUID

class BackupModel(private val application: Application) : BaseModel() {
    /* Backup worker info */
    val runningWorkerId = MutableLiveData<UUID>()
    /**
     * When a new id arrives, switchMap drops the previous worker's source, so only the latest
     * worker's updates reach status.
     */
    private val runningWorkerInfo = runningWorkerId.switchMap {
        BackupWorker.observeWorkerInfo(application, it)
    }

    /**
     * SUCCEEDED or FAILED gives BackupFinished. Any other state with progress 0.4 gives
     * BackupRunning(0.4), and if getProgress returns null nothing is posted.
     */
    val status = MediatorLiveData<Status>().apply {
        addSource(runningWorkerInfo) { workInfo ->
            if (workInfo.state == WorkInfo.State.SUCCEEDED ||
                workInfo.state == WorkInfo.State.FAILED
            ) {
                // postValue delivers the value asynchronously on the main thread.
                postValue(BackupFinished)
            } else {
                BackupWorker.getProgress(workInfo)?.let {
                    postValue(BackupRunning(it))
                }
            }
        }
    }

    /* Cloud backup data */
    val existingBackup = MutableLiveData<CloudBackup>()
    val backupDownloaded = MutableLiveData<Uri>()

    /* UI */
    sealed class Status
    data class BackupRunning(
        val progress: Double,
    ) : Status()

    /**
     * cloudBackup may be null when no backup exists.
     */
    class SignedIn(
        val cloudBackup: CloudBackup?, val refreshableBackup: Boolean
    ) : Status()

    object BackupFinished : Status()
    object SignedOut : Status()
}
