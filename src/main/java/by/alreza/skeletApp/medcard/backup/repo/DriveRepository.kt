/*
 * Backs up the app's appointments and their attached files to the Drive app-data space and
 * restores them. Each device gets one folder, named by getDeviceName, which holds a snapshot.json
 * of every appointment plus one Drive file for each attachment, keyed by file name. createBackup
 * finds or creates that folder, replaces the snapshot and then syncs attachments by name.
 * restoreBackup reads a folder's snapshot, replaces the local appointments and downloads the
 * attachments. Every Drive operation first needs the last signed-in account, and with none it
 * silently does nothing.
 */
package by.alreza.skeletApp.medcard.backup.repo

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.backup.entity.BackupAppointment
import by.alreza.skeletApp.medcard.backup.entity.BackupSnapshot
import by.alreza.skeletApp.medcard.backup.entity.toBackupAppointment
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.restore.entity.CloudBackup
import by.alreza.skeletApp.medcard.restore.viewmodel.RestoreModel
import by.alreza.skeletApp.utils.AppointmentUtils
import by.alreza.skeletApp.utils.FileUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Tasks
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.FileContent
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.File
import com.google.gson.Gson
import java.io.FileOutputStream
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DriveRepository(private val context: Context) {
    /**
     * Asks for email and the DRIVE_APPDATA scope, the same scope getDrive hands the credential, so
     * a sign-in through this client grants what the Drive calls need.
     */
    private val gso: GoogleSignInOptions =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE_APPDATA))
            .build()

    // Сервис для авторизации в google аккаунте
    private val googleSignInClient: GoogleSignInClient by lazy {
        GoogleSignIn.getClient(context, gso)
    }

    /**
     * Builds the folder name that identifies this device's backup, e.g. manufacturer "Acme" with
     * model "Acme X1" gives "Acme X1", while model "X1" gives "Acme X1" too; the prefix check is
     * case-sensitive, and devices with equal names share one folder.
     */
    fun getDeviceName(): String {
        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

    fun getSignInIntent(): Intent = googleSignInClient.signInIntent

    /**
     * Tasks.await blocks until sign-out completes, so it runs on the IO dispatcher; the result is
     * the task's Void, in practice null.
     */
    suspend fun signOut(): Void? = withContext(Dispatchers.IO) {
        Tasks.await(googleSignInClient.signOut())
    }

    fun hasGoogleAccount(): Boolean = getGoogleAccount(context) != null

    /**
     * With no signed-in account the callback is skipped and no error is raised, so callers end
     * with their defaults, such as an empty list.
     */
    private suspend fun withGoogleAccount(callback: suspend (GoogleSignInAccount) -> Unit) {
        getGoogleAccount(context)?.let { account ->
            callback(account)
        }
    }

    /**
     * A new client is built on every call, authorised for the given account with the app-data
     * scope and pointed at rootUrl.
     */
    private fun getDrive(account: GoogleSignInAccount): Drive {
        val credential: GoogleAccountCredential =
            GoogleAccountCredential.usingOAuth2(
                context,
                listOf(DriveScopes.DRIVE_APPDATA)
            )
        credential.selectedAccount = account.account

        return Drive.Builder(
            NetHttpTransport(), JacksonFactory.getDefaultInstance(),
            credential
        ).setApplicationName(context.getString(R.string.app_name)).setRootUrl(rootUrl).build()
    }

    /**
     * Reads the whole downloaded file into memory as text; use closes the stream even if reading
     * throws.
     */
    private suspend fun getFileContent(drive: Drive, fileId: String): String =
        withContext(Dispatchers.IO) {
            drive.files().get(fileId).executeMediaAsInputStream()
                .bufferedReader()
                .use { it.readText() }
        }

    /**
     * One list call fetches both folders and snapshot files, then each folder is paired with the
     * snapshot whose parents include its id.
     */
    suspend fun getCloudBackups(): List<CloudBackup> = withContext(Dispatchers.IO) {
        val backups = ArrayList<CloudBackup>()
        withGoogleAccount { account ->
            val drive = getDrive(account)
            val folders = ArrayList<File>()
            val cloudSnapshots = ArrayList<File>()
            drive.files().list()
                .setQ(
                    "mimeType = '$MIME_TYPE_FOLDER' " +
                            "or name = '$SNAPSHOT_FILE'"
                )
                .setSpaces(CLOUD_ROOT_FOLDER)
                .setFields("nextPageToken, files(id, name, parents, mimeType)")
                .setPageSize(1000)
                .execute().files.let { files ->
                    files.filter { it.name == SNAPSHOT_FILE }.let { cloudSnapshots.addAll(it) }
                    files.filter { it.mimeType == MIME_TYPE_FOLDER }.let { folders.addAll(it) }
                }
            folders.forEach { folder ->
                val snapshot: File =
                    cloudSnapshots.firstOrNull { it.parents.contains(folder.id) } ?: return@forEach
                // A failed download throws out of this method, while a snapshot that fails to
                // parse only drops its folder from the list.
                val snapshotContent = getFileContent(drive, snapshot.id)
                try {
                    val snapshotModel = gson.fromJson(snapshotContent, BackupSnapshot::class.java)
                    // Snapshots with no appointments are not offered as backups; lastUpdated is
                    // epoch millis shown in the default time zone.
                    if (snapshotModel.appointments.isNotEmpty()) {
                        backups.add(
                            CloudBackup(
                                folder.id,
                                folder.name,
                                DateTime(snapshotModel.lastUpdated, DateTimeZone.getDefault())
                            )
                        )
                    }
                } catch (e: Exception) {
                }

            }
        }
        return@withContext backups
    }

    /**
     * Returns the id of the first folder with exactly this name, or null when none exists.
     */
    private suspend fun getCloudFolderId(drive: Drive, name: String): String? =
        withContext(Dispatchers.IO) {
            // Quotes and backslashes in the name must be escaped for the Drive query
            val escapedName = name.replace("\\", "\\\\").replace("'", "\\'")
            drive.files().list()
                .setQ("mimeType = '$MIME_TYPE_FOLDER' and name = '$escapedName'")
                .setSpaces(CLOUD_ROOT_FOLDER)
                .setFields("nextPageToken, files(id)")
                .execute().files.firstOrNull()?.id
        }

    /**
     * Lists the direct children of a folder, asking for size so transfers can report byte
     * progress.
     */
    private suspend fun getCloudFiles(drive: Drive, folderId: String): List<File> =
        withContext(Dispatchers.IO) {
            drive.files().list()
                .setQ("'$folderId' in parents")
                .setSpaces(CLOUD_ROOT_FOLDER)
                .setFields("nextPageToken, files(id, name, parents, mimeType, size)")
                .setPageSize(1000)
                .execute().files
        }

    suspend fun createBackup(progressCallback: suspend (progress: Double) -> Unit) =
        withContext(Dispatchers.IO) {
            withGoogleAccount { account ->
                val drive = getDrive(account)
                val folderName = getDeviceName()
                // When the device has no folder yet, one is created under the app-data root and
                // only its new id is requested.
                val folderId = getCloudFolderId(drive, folderName)
                    ?: File().apply {
                        name = folderName
                        parents = Collections.singletonList(CLOUD_ROOT_FOLDER)
                        mimeType = MIME_TYPE_FOLDER
                    }.let {
                        drive.files().create(it)
                            .setFields("id").execute().id
                    }

                // Taken before the new snapshot is uploaded, so the list holds the old snapshot,
                // which is removed next and left out of the attachment diff by name.
                val cloudFiles = ArrayList<File>()
                cloudFiles.addAll(getCloudFiles(drive, folderId))

                cloudFiles.find { it.name == SNAPSHOT_FILE }
                    ?.let { drive.files().delete(it.id).execute() }

                // Synchronous database read, which is why the whole backup runs on the IO
                // dispatcher.
                val localAppointments = db.dao().getFullAppointmentsSync()
                // Each database appointment becomes a backup appointment carrying the id and name
                // of every attached file.
                val backupAppointments = localAppointments.map { fullAppointmentDb ->
                    fullAppointmentDb.run {
                        appointment.toBackupAppointment()
                            .also { backupAppointment ->
                                backupAppointment.files.addAll(
                                    files.map {
                                        BackupAppointment.File(it.id, it.name)
                                    }
                                )
                            }
                    }
                }
                // The snapshot is stamped with the current time in millis, which getCloudBackups
                // later shows as the backup date.
                val localSnapshot =
                    BackupSnapshot(backupAppointments, DateTime.now(DateTimeZone.getDefault()).millis)
                // FileContent uploads from a java.io.File, so the JSON is first written into the
                // app's external files directory, replacing the copy from the last backup.
                val snapshotFile = java.io.File(context.getExternalFilesDir(null), SNAPSHOT_FILE)
                snapshotFile.writeText(gson.toJson(localSnapshot))
                drive.files().create(
                    File().apply {
                        name = SNAPSHOT_FILE
                        parents = Collections.singletonList(folderId)
                    },
                    FileContent(MIME_TYPE_JSON, snapshotFile)
                ).execute()

                // Keyed by name; if two cloud files share a name, the later one wins.
                val filesToDelete = cloudFiles
                    .filter { it.name != SNAPSHOT_FILE }
                    .associateBy { it.name }

                // Insertion order follows the appointments; names with no local file are left out
                // and duplicate names collapse into one entry.
                val filesToUpload: MutableMap<String, java.io.File> = LinkedHashMap()
                backupAppointments
                    .flatMap { ap -> ap.files.map { it.name } }
                    .mapNotNull { name ->
                        FileUtils.getFile(context, name)?.let { file -> name to file }
                    }
                    .toMap(filesToUpload)

                // Cloud attachments whose name no longer appears locally are deleted, while names
                // present on both sides are kept as they are, since matching is by name only.
                filesToDelete
                    .filter { (name, cloudFile) ->
                        !filesToUpload.containsKey(name)
                    }.keys.forEach { name ->
                        drive.files().delete(filesToDelete[name]?.id).execute()
                    }

                // Only names not yet in the cloud are uploaded; e.g. two files of 300 and 700
                // bytes report 0.3 and then 1.0, and with nothing to upload the callback is never
                // called.
                filesToUpload
                    .filter { (name, localFile) ->
                        !filesToDelete.containsKey(name)
                    }.let {
                        var totalSize = 0L
                        it.values.forEach { totalSize += it.length() }
                        var uploaded = 0L
                        it.forEach { (name, localFile) ->
                            drive.files().create(
                                File().apply {
                                    this.name = name
                                    parents = Collections.singletonList(folderId)
                                }, FileContent(FileUtils.getMime(name), localFile)
                            ).execute()
                            uploaded += localFile.length()
                            progressCallback(uploaded / totalSize.toDouble())
                        }
                    }


            }
        }

    suspend fun restoreBackup(folderId: String, progressCallback: (RestoreModel.Status) -> Unit) =
        withContext(Dispatchers.IO) {
            withGoogleAccount { account ->
                val drive = getDrive(account)
                val cloudFiles = getCloudFiles(drive, folderId)
                // Without a snapshot the restore fails at once and local data is not touched.
                val snapshotFile = cloudFiles.firstOrNull { it.name == SNAPSHOT_FILE } ?: run {
                    progressCallback(RestoreModel.RestoreFailed())
                    return@withGoogleAccount
                }
                try {
                    val snapshotContent = getFileContent(drive, snapshotFile.id)
                    val cloudSnapshot = gson.fromJson(snapshotContent, BackupSnapshot::class.java)
                    // Local appointments are deleted only once the snapshot is read. With no
                    // signed-in account, no snapshot or a failed snapshot download they stay.
                    AppointmentUtils.deleteAllAppointments(context)

                    // Each appointment is inserted before its file rows, which are tied to it by
                    // the appointment's id.
                    cloudSnapshot.appointments.forEach { backupAppointment ->
                        db.dao().insertAppointment(backupAppointment.toDbAppointment())
                        db.dao().insertFiles(
                            backupAppointment.files.map { it.toDbAppointmentFile(backupAppointment.id) }
                        )
                    }

                    // Every non-snapshot file in the folder is downloaded, smallest first, and the
                    // byte total feeds the progress status.
                    val filesToDownload = cloudFiles
                        .filter { it.name != SNAPSHOT_FILE }
                        .sortedBy { it.getSize() }
                    val totalSize = filesToDownload.sumOf { it.getSize() }
                    var current = 0L
                    val startTime = System.currentTimeMillis()
                    filesToDownload.forEach { cloudFile ->
                        FileUtils.getFile(context, cloudFile.name)?.let { outputFile ->
                            FileOutputStream(outputFile).use {
                                drive.files()
                                    .get(cloudFile.id)
                                    .executeMediaAndDownloadTo(it)
                            }

                            if (FileUtils.isImageFile(cloudFile.name)) {
                                FileUtils.createThumbnail(context, outputFile)
                            }
                            current += cloudFile.getSize()
                            progressCallback(RestoreModel.RestoreRunning.from(current, totalSize, startTime))

                        }
                    }
                    progressCallback(RestoreModel.RestoreFinished)
                } catch (e: Exception) {
                    // Cancellation is swallowed without a status; any other error is printed and
                    // reported as RestoreFailed.
                    if (e !is CancellationException) {
                        e.printStackTrace()
                        progressCallback(RestoreModel.RestoreFailed())
                    }
                }
            }
        }

    /**
     * Deletes every file inside this device's folder, but the folder itself stays.
     */
    suspend fun deleteBackup() = withContext(Dispatchers.IO) {
        withGoogleAccount { account ->
            val drive = getDrive(account)
            getCloudFolderId(drive, getDeviceName())?.let { folderId ->
                getCloudFiles(drive, folderId).forEach { cloudFile ->
                    drive.files().delete(cloudFile.id).execute()
                }
            }
        }
    }

    /**
     * Writes the names of this device's backup files to the debug log, using a client the caller
     * supplies.
     */
    suspend fun logBackupFiles(drive: Drive) {
        withContext(Dispatchers.IO) {
            getCloudFolderId(drive, getDeviceName())?.let { folderId ->
                getCloudFiles(drive, folderId).forEach { cloudFile ->
                    Log.d("FOO", "-------------------CLOUD-FILE----------------${cloudFile.name}")
                }
            }
        }
    }

    /**
     * Writes the name and size of every file in the app-data space to the debug log.
     */
    suspend fun logAllFiles() = withContext(Dispatchers.IO) {
        withGoogleAccount {
            getDrive(it).files().list()
                .setSpaces(CLOUD_ROOT_FOLDER)
                .setFields("nextPageToken, files(id, name, parents, mimeType, size)")
                .setPageSize(1000)
                .execute().files.forEach { cloudFile ->
                    Log.d("FOO", "-------------------CLOUD-FILE----------------${cloudFile.name}:${cloudFile.size}")
                }
        }
    }

    companion object {

        /**
         * Used both as the space to search and as the parent id of the per-device folders.
         */
        private const val CLOUD_ROOT_FOLDER = "appDataFolder"
        const val SNAPSHOT_FILE = "snapshot.json"
        private const val MIME_TYPE_JSON = "application/json"
        private const val MIME_TYPE_FOLDER = "application/vnd.google-apps.folder"
        /**
         * One shared instance writes snapshots in createBackup and reads them back in
         * getCloudBackups and restoreBackup.
         */
        internal val gson =
            Gson()

        /**
         * Root of the Drive API that the client talks to: Drive's own, unless a run on a machine
         * without Google's servers points it at a replacement.
         */
        var rootUrl: String = Drive.DEFAULT_ROOT_URL

        /**
         * Returns the account cached by the sign-in library from the last sign-in, or null if
         * there is none.
         */
        fun getGoogleAccount(context: Context): GoogleSignInAccount? =
            GoogleSignIn.getLastSignedInAccount(context)

        fun hasGoogleAccount(context: Context): Boolean = getGoogleAccount(context) != null
    }
}
