/*
 * Builds and restores a password-protected, AES-256 encrypted ZIP backup of all appointments and
 * their attached files. downloadBackup turns database rows into a JSON snapshot and stages it in
 * app-specific external storage. It zips the snapshot with the attachments there, then publishes
 * the archive to the public Downloads folder: through MediaStore on Android Q and newer, or by a
 * direct copy on older versions. restoreLocalBackup streams a chosen archive back, inserting the
 * snapshot's rows into the database and writing every other entry through FileUtils. Both
 * directions open the archive with the password from p() and treat the entry named snapshot.json
 * as the data.
 */
package by.alreza.skeletApp.medcard.backup.repo

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import by.alreza.skeletApp.medcard.backup.entity.BackupAppointment
import by.alreza.skeletApp.medcard.backup.entity.BackupSnapshot
import by.alreza.skeletApp.medcard.backup.entity.toBackupAppointment
import by.alreza.skeletApp.medcard.common.util.HiddenStorage
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.restore.viewmodel.RestoreModel
import by.alreza.skeletApp.utils.FileUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.model.LocalFileHeader
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * The staged archive and the published copy share this fixed name, so each new backup replaces the
 * previous one in Downloads.
 */
const val ZIP_FILENAME = "103_backup.zip"
const val ZIP_MIME_TYPE = "application/zip"

class LocalBackupRepository {

    /**
     * The same Gson instance writes the snapshot in downloadBackup and parses it back in
     * restoreLocalBackup.
     */
    private val gson = Gson()

    // archive password
    private fun p(): CharArray = HiddenStorage.p().toCharArray()

    // archive entries are stored by plain file name, without any directory part
    private fun isPlainFileName(name: String): Boolean =
        name.isNotEmpty() && name != "." && name != ".." &&
            !name.contains('/') && !name.contains('\\')

    /**
     * Converts all appointments with their files into [BackupAppointment] items.
     * All the appointments and their files are serialized as JSON and written into a temp file.
     * All files whose names are in [BackupAppointment] files are loaded from directories and added
     * to archive(.zip) together with the JSON. Files in ZIP are encrypted with AES 256 encoding.
     * Writes finished archive to external directory "Downloads".
     */
    suspend fun downloadBackup(context: Context): Uri? {

        //formatting information from all entities to be one list with one item type.
        val appointmentsForBackup: List<BackupAppointment> = db.dao().getFullAppointmentsSync().map {
            // Each database appointment becomes one BackupAppointment, and only the id and name of
            // each attached file are kept. The file list is filled in place inside apply.
            it.appointment.toBackupAppointment().apply {
                it.files.forEach { file ->
                    files.add(BackupAppointment.File(file.id, file.name))
                }
            }
        }

        // Flattens the per-appointment name lists into one list; for example, appointments with
        // [a.jpg] and [b.pdf, c.jpg] give three names in that order.
        val allFileNames = appointmentsForBackup.map {
            it.files.map { file -> file.name }
        }.flatten()

        // Names for which FileUtils.getFile returns null are dropped, so the snapshot can list
        // files that the archive does not contain.
        val allFiles: List<File> = allFileNames.mapNotNull {
            FileUtils.getFile(context, it)
        }

        // The snapshot timestamp is stored as epoch milliseconds.
        val snapshot = BackupSnapshot(appointmentsForBackup, DateTime.now(DateTimeZone.getDefault()).millis)
        // The JSON is written to a real file because zip4j adds entries from File objects. It is
        // deleted once the archive has been published.
        val snapshotFile = File(context.getExternalFilesDir(null), "snapshot.json").also {
            it.writeText(gson.toJson(snapshot))
        }
        val params = ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
            aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
        }

        // clear archive
        val backupFile = File(context.getExternalFilesDir(null), ZIP_FILENAME)
        // Deleting first makes the archive start empty, because zip4j opens an existing file at
        // this path and appends to it.
        if (backupFile.exists()) {
            backupFile.delete()
        }

        val zip = ZipFile(backupFile, p())

        zip.addFile(snapshotFile, params)
        // With no attachments, the archive holds only the snapshot entry.
        if (allFiles.isNotEmpty()) {
            zip.addFiles(allFiles, params)
        }

        // MediaStore.Downloads exists only from API 29, so older versions write straight to the
        // public directory instead.
        val resultZip = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            createZipUsingMediaStore(context, zip)
        } else {
            val downloadsDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val zipFile = File(downloadsDir, ZIP_FILENAME)
            // overwrite = true replaces an earlier backup. The media scan makes the copy visible
            // to other apps, and FileProvider turns the path into a shareable content URI. This
            // authority must match a provider the app declares, or getUriForFile throws.
            zip.file.copyTo(zipFile, overwrite = true)
            MediaScannerConnection.scanFile(context, arrayOf(zipFile.absolutePath), null, null)
            FileProvider.getUriForFile(
                context,
                "com.alreza.inf.a103.fileprovider",
                zipFile
            )
        }

        // delete unnecessary files
        snapshotFile.delete()
        // Both temporary files are removed whichever branch ran, including when the MediaStore
        // branch returned null.
        zip.file.delete()
        return resultZip
    }

    /**
     * Replaces any earlier Downloads entry with the same name and MIME type, then inserts a new
     * entry and copies the staged archive into it. Returns the new entry's URI, or null when the
     * insert fails.
     */
    private fun createZipUsingMediaStore(context: Context, zipFile: ZipFile): Uri? {

        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, ZIP_FILENAME)
            put(MediaStore.Downloads.MIME_TYPE, ZIP_MIME_TYPE)
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }

        val resolver = context.contentResolver
        val selection =
            "${MediaStore.Downloads.DISPLAY_NAME} = ? AND ${MediaStore.Downloads.MIME_TYPE} = ?"
        val selectionArgs = arrayOf(ZIP_FILENAME, ZIP_MIME_TYPE)

        // Only the first matching row is deleted; any further rows with the same name and type
        // remain.
        context.contentResolver.query(
            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            null,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (cursor.count > 0) {
                cursor.moveToFirst()

                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Downloads._ID)
                val id = cursor.getLong(idColumn)
                val deleteUri = ContentUris.withAppendedId(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    id
                )
                resolver.delete(deleteUri, null, null)
            }
        }

        // insert returns null on failure, in which case nothing is written and null is returned to
        // the caller.
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        uri?.let {
            // Streams the bytes of the staged archive into the new Downloads entry.
            resolver.openOutputStream(uri)?.use { outputStream ->

                zipFile.file.inputStream().use {
                    it.copyTo(outputStream)
                }

            }
        }

        return uri
    }

    /**
     * Writes files from the archive with "snapshot.json" name to directory and
     * reads it as normal file, after that this file is being deleted. JSON parsed to
     * [BackupSnapshot] class then  each element from [BackupSnapshot] written to database one by one.
     * If file from archive is picture then a thumbnail is created for it.
     */
    suspend fun restoreLocalBackup(
        context: Context,
        uri: Uri,
        progressCallback: (RestoreModel.Status) -> Unit
    ) = withContext(Dispatchers.IO){

        // total is the archive size in bytes and serves as the denominator for progress reporting.
        context.contentResolver.openFileDescriptor (uri,  "r" )?.use { fd ->
            val total = fd.statSize
            var readBytes = 0L
            val restoreStart = System.currentTimeMillis()
            // The stream decrypts with the archive password. Entries are handled in archive order,
            // and the loop ends when nextEntry returns null.
            ZipInputStream(FileInputStream(fd.fileDescriptor), p()).use { zipIs ->
                while (true) {
                    val entry: LocalFileHeader = zipIs.nextEntry ?: break
                    val fullFileName = entry.fileName
                    // The snapshot is copied to disk, read fully and deleted. Each appointment is
                    // inserted first, and then its file rows are inserted with that appointment's
                    // id.
                    if (fullFileName == "snapshot.json") {
                        val snapshotFile = File(context.getExternalFilesDir(null), "snapshot.json")
                        FileOutputStream(snapshotFile).use { outFile ->
                            zipIs.copyTo(outFile)
                        }
                        val snapshotJson = snapshotFile.readText()
                        snapshotFile.delete()

                        val snapshot = gson.fromJson(snapshotJson, BackupSnapshot::class.java)
                        snapshot.appointments.forEach { backupAppointment ->
                            val appointmentId = backupAppointment.id
                            db.dao().insertAppointment(backupAppointment.toDbAppointment())
                            db.dao().insertFiles(backupAppointment.files.map { it.toDbAppointmentFile(appointmentId)})
                        }
                    } else {
                        // Names that are empty, "." or "..", or that contain a path separator, are
                        // never written; their data is skipped.
                        val file = if (isPlainFileName(fullFileName)) {
                            FileUtils.getFile(context, fullFileName)
                        } else {
                            null
                        }
                        file?.let {
                            FileOutputStream(it).use { outFile ->
                                zipIs.copyTo(outFile)
                            }
                            // Thumbnails are created only for names that FileUtils.isImageFile
                            // classifies as images.
                            if (FileUtils.isImageFile(fullFileName)) {
                                FileUtils.createThumbnail(context, it)
                            }
                        }
                        // Progress adds each attachment entry's compressed size, including skipped
                        // entries, but not the snapshot entry. Because headers also take space,
                        // the ratio stays below total; for example, 600000 compressed bytes in a
                        // 1000000-byte archive report 600000 of 1000000.
                        readBytes += entry.compressedSize
                        progressCallback(RestoreModel.RestoreRunning.from(readBytes, total, restoreStart))
                    }
                }
                // The finished status is sent after the last entry. It is not sent if the file
                // descriptor could not be opened.
                progressCallback(RestoreModel.RestoreFinished)
            }
        }
    }
}
