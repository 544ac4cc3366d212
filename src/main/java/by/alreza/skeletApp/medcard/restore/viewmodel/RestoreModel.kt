package by.alreza.skeletApp.medcard.restore.viewmodel

import androidx.lifecycle.MutableLiveData
import by.alreza.skeletApp.medcard.restore.entity.CloudBackup
import by.alreza.webview.core.BaseModel

class RestoreModel : BaseModel() {
    val cloudBackups = MutableLiveData<List<CloudBackup>>()
    val noBackupDialog = MutableLiveData<Unit>()

    sealed class Status

    data class RestoreRunning(val progress: Double, val millisLeft: Long) : Status() {
        companion object {
            /**
             * Remaining time assumes a constant rate: 25 of 100 bytes after 4000 ms gives fraction
             * 0.25 and 0.75 * 4000 / 0.25 = 12000 ms left. A progressSize of zero divides by zero,
             * so millisLeft is not meaningful.
             */
            fun from(progressSize: Long, totalSize: Long, startTime: Long): RestoreRunning {
                return System.currentTimeMillis().minus(startTime).let {
                    val fraction = progressSize.toDouble() / totalSize
                    RestoreRunning(fraction,((1 - fraction) * it / fraction).toLong())
                }
            }
        }
    }
    /**
     * Optional string resource id for the failure text; null carries no message.
     */
    data class RestoreFailed(val message: Int? = null): Status()
    object RestoreFinished: Status()

    val restoreStatus = MutableLiveData<Status>()
    val restoreCancelled = MutableLiveData<Unit>()
}
