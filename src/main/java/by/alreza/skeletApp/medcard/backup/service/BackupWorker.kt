/*
 * Runs a Drive backup as a WorkManager coroutine job and lets callers start, schedule, cancel and
 * watch it. doWork reports progress through setProgress under one key, and getProgress reads it
 * back from a WorkInfo, returning null until a value exists. Both runOnce and runPeriodically tag
 * their requests with the same tag, so the running-worker lookups and cancel see both kinds.
 * runPeriodically also uses that tag as its unique work name, so a later call replaces the earlier
 * schedule.
 */
package by.alreza.skeletApp.medcard.backup.service

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import by.alreza.skeletApp.medcard.backup.repo.DriveRepository
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackupWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    private val driveRepo = DriveRepository(appContext)

    /**
     * Any exception ends this attempt with failure rather than retry, after its stack trace is
     * printed.
     */
    override suspend fun doWork(): Result = try {
        // Posting 0.0 first lets observers tell a started run from one that has reported nothing
        // yet.
        postProgress(0.0)
        driveRepo.createBackup { progress ->
            postProgress(progress)
        }
        Result.success()
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure()
    }

    suspend fun postProgress(progress: Double) {
        setProgress(workDataOf(PROGRESS to progress))
    }

    companion object {
        private const val TAG_BACKUP_WORKER = "TAG_BACKUP_WORKER"
        private const val PROGRESS = "PROGRESS"

        /**
         * get() blocks until WorkManager answers, hence the IO dispatcher; only a RUNNING entry
         * counts, so enqueued or finished work gives null.
         */
        suspend fun getRunningWorker(context: Context): WorkInfo? = withContext(Dispatchers.IO) {
            WorkManager.getInstance(context)
                .getWorkInfosByTag(TAG_BACKUP_WORKER)
                .get()
                .firstOrNull { it.state == WorkInfo.State.RUNNING }
        }

        /**
         * Emits null whenever no tagged work is running, such as between periodic runs.
         */
        fun observeRunningWorker(context: Context): LiveData<WorkInfo?> =
            Transformations.map(
                WorkManager.getInstance(context)
                    .getWorkInfosByTagLiveData(TAG_BACKUP_WORKER)
            ) { list ->
                list.firstOrNull { it.state == WorkInfo.State.RUNNING }
            }

        fun observeWorkerInfo(
            context: Context,
            id: UUID,
        ) = WorkManager.getInstance(context)
            .getWorkInfoByIdLiveData(id)

        // -1.0 means no progress has been reported yet
        fun getProgress(workInfo: WorkInfo): Double? =
            workInfo.progress
                .getDouble(PROGRESS, -1.0)
                .let {
                    // Example: with no value stored, the -1.0 default becomes null; after the
                    // first post, 0.0 is returned as 0.0.
                    if (it == -1.0)
                        null
                    else
                        it
                }

        fun runOnce(context: Context): UUID {
            val request = OneTimeWorkRequestBuilder<BackupWorker>()
                .addTag(TAG_BACKUP_WORKER)
                .build()
            WorkManager.getInstance(context)
                .enqueue(request)

            // This id can be passed to observeWorkerInfo to follow this particular run.
            return request.id
        }

        fun runPeriodically(
            context: Context,
            mobileAllowed: Boolean
        ) {
            // True accepts any connection; false waits for an unmetered one.
            val networkType = when (mobileAllowed) {
                true -> NetworkType.CONNECTED
                false -> NetworkType.UNMETERED
            }
            val networkConstraints = Constraints.Builder()
                .setRequiredNetworkType(networkType)
                .build()
            // The first run waits about 6 hours after scheduling, then repeats every 12 hours
            // while the network constraint holds.
            val request = PeriodicWorkRequestBuilder<BackupWorker>(12, TimeUnit.HOURS)
                .setConstraints(networkConstraints)
                .setInitialDelay(6, TimeUnit.HOURS)
                .addTag(TAG_BACKUP_WORKER)
                .build()
            // REPLACE swaps out any schedule already enqueued under this name, so repeated calls
            // keep one periodic job.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    TAG_BACKUP_WORKER,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request,
                )
        }

        /**
         * Cancels one-off and periodic runs alike, since both carry this tag.
         */
        fun cancel(context: Context) {
            WorkManager.getInstance(context)
                .cancelAllWorkByTag(TAG_BACKUP_WORKER)
        }
    }
}
