/*
 * Drives the local backup feature end to end under Robolectric: saving an encrypted archive to
 * Downloads, restoring from a picked archive, rejecting an archive sealed with a different key,
 * and cancelling a restore partway through. Each test starts from the medical card that setUp
 * builds, with one appointment holding an image and a PDF. The app's MediaStore writes go to a
 * Downloads provider the tests register themselves, so saved archives can be read back as rows and
 * files. Archives are opened with zip4j using the key from the BACKUP_ARCHIVE_KEY environment
 * variable, so that variable must be set for the tests to pass.
 */
package by.alreza.skeletApp.medcard.backup

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.R
import by.alreza.skeletApp.main.MainActivity
import by.alreza.skeletApp.medcard.backup.repo.LocalBackupRepository
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.restore.RestoreActivity
import by.alreza.skeletApp.utils.AppointmentUtils
import by.alreza.skeletApp.utils.FileUtils
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import stubs.media.DownloadsProvider

@RunWith(AppTestRunner::class)
class LocalBackupTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Registered in setUp; the tests read its rows and backing files to see what the app inserted
     * into MediaStore.Downloads.
     */
    private lateinit var downloads: DownloadsProvider
    private lateinit var photo: String
    private lateinit var pdf: String

    @Before
    fun setUp() {
        freshMedcard(app)
        // Registering under MediaStore.AUTHORITY routes the app's MediaStore inserts and opens to
        // this provider.
        downloads = Robolectric.setupContentProvider(DownloadsProvider::class.java, MediaStore.AUTHORITY)
        // Granted up front so the first save posts a notification; the first test later denies it
        // to reach the toast path.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        photo = FileUtils.generateFileName().toImage()
        pdf = FileUtils.generateFileName().toFile("pdf")
        // photo and pdf are kept in fields so the tests can look for the same names inside the
        // archive and on disk after a restore.
        addAppointment(app, 1, mapOf(photo to byteArrayOf(1, 2, 3), pdf to "%PDF-1.4".toByteArray()))
    }

    /**
     * The DAO call is a suspend function, so it is run blocking to hand the tests a plain number.
     */
    private fun count() = runBlocking { db.dao().getAppointmentsCount() }

    @Test
    fun saveOnDeviceWritesEncryptedArchiveToDownloadsNotifiesAndOffersToShare() {
        val backup = start<BackupActivity>(tapInMedcardTab(app, R.id.backup_icon_container))
        backup.findViewById<View>(R.id.btn_download_backup).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = backup.supportFragmentManager.findFragmentByTag("DownloadBackupInfo") as DialogFragment
        sheet.requireDialog().findViewById<View>(R.id.btn_next).performClick()
        // The test goes on only once the view model publishes the Uri of the saved archive.
        waitUntil { backup.viewModel.model.backupDownloaded.value != null }

        val uri = backup.viewModel.model.backupDownloaded.value!!
        // Exactly one Downloads row must exist, and it must be named "103_backup.zip".
        assertEquals("103_backup.zip", downloads.rows.values.single().getAsString(MediaStore.Downloads.DISPLAY_NAME))
        val zip = ZipFile(downloads.file(uri), System.getenv("BACKUP_ARCHIVE_KEY").toCharArray())
        // The archive must hold the snapshot plus each attached file under its stored name, and
        // nothing else.
        assertEquals(setOf("snapshot.json", photo, pdf), zip.fileHeaders.map { it.fileName }.toSet())
        assertTrue(zip.fileHeaders.all { it.isEncrypted && it.encryptionMethod == EncryptionMethod.AES })
        // The snapshot is read back through the AES-encrypted entry, which only succeeds with the
        // right key.
        assertTrue(zip.getInputStream(zip.getFileHeader("snapshot.json")).reader().readText().contains("Therapist 1"))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_backup_downloaded_title), notification.extras.getString(Notification.EXTRA_TITLE))

        // After the notification the activity shows a dialog offering to share; its positive
        // button must start a chooser whose inner intent streams the same Uri.
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(backup).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(uri, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // With the notification permission refused a toast says it instead.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        backup.findViewById<View>(R.id.btn_download_backup).performClick()
        ShadowLooper.idleMainLooper()
        sheet.requireDialog().findViewById<View>(R.id.btn_next).performClick()
        // With the permission refused, the activity asks for it again; answering that request as
        // denied makes the toast appear, built from the notification title, a space and the file
        // name.
        val request = shadowOf(backup).lastRequestedPermission
        backup.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.notification_backup_downloaded_title) + " 103_backup.zip" }
    }

    @Test
    fun restoreFromPickedArchiveBringsBackAppointmentsWithFilesAndThumbnails() {
        // The archive is made straight through the repository, then the card is emptied, so a
        // count of one afterwards can only come from the restore.
        val uri = runBlocking { LocalBackupRepository().downloadBackup(app) }!!
        runBlocking { AppointmentUtils.deleteAllAppointments(app) }
        assertEquals(0, count())

        val source = start<RestoreActivity>(tapInMedcardTab(app, R.id.backup_container))
        ShadowLooper.idleMainLooper()
        // Clicking the first source must start a picker for result whose inner intent asks for zip
        // files.
        source.findViewById<RecyclerView>(R.id.lv_clouds).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = shadowOf(source).nextStartedActivityForResult
        assertEquals("application/zip", picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        // Returning the archive's Uri as the picker's result moves the flow on to the restore
        // screen.
        shadowOf(source).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(uri))

        val restore = start<RestoreActivity>(nextScreen(source))
        assertEquals(View.VISIBLE, restore.findViewById<ProgressBar>(R.id.restore_progress).visibility)
        val finished = start<RestoreActivity>(nextScreen(restore))
        assertEquals(app.getString(R.string.finished_backup_title), finished.findViewById<TextView>(R.id.title).text)

        assertEquals(1, count())
        assertTrue(FileUtils.getFile(app, photo)!!.readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        assertTrue(FileUtils.getFile(app, pdf)!!.exists())
        // The archive entries checked in the first test hold no thumbnail, so this file must be
        // made during the restore.
        assertTrue(FileUtils.getFile(app, FileUtils.generateFileName(photo).toThumbnail())!!.exists())

        finished.findViewById<View>(R.id.btn_next).performClick()
        val main = start<MainActivity>(nextScreen(finished))
        waitUntil { main.findViewById<RecyclerView>(R.id.lv_appointments).let { it.isShown && it.adapter!!.itemCount > 1 } }
    }

    @Test
    fun archiveOfAnotherKeyEndsInWrongFileMessageAndBackDuringRestoreRemovesWhatWasRestored() {
        // A snapshot with no appointments is zipped with AES under a key other than the app's.
        val snapshot = File(app.cacheDir, "snapshot.json").apply { writeText("""{"appointments":[],"lastUpdated":1}""") }
        // An empty row yields a content Uri whose backing file then receives the foreign archive.
        val foreign = downloads.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, ContentValues())
        ZipFile(downloads.file(foreign), "another key".toCharArray()).addFile(snapshot, ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
        })
        val failed = start<RestoreActivity>(RestoreActivity.getIntentForRestoreFromLocalStorage(app, foreign))
        // The restore screen must close on its own, and the wrong-file toast shows once the looper
        // runs.
        waitUntil { failed.isFinishing }
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.error_wrong_file), ShadowToast.getTextOfLatestToast())

        // back during a restore asks first; yes stops it without an error, drops what the restore
        // wrote and goes to the main screen
        val uri = runBlocking { LocalBackupRepository().downloadBackup(app) }!!
        runBlocking { AppointmentUtils.deleteAllAppointments(app) }
        // The toast count is taken before the cancelled restore, so an equal count afterwards
        // shows that cancelling raised no error.
        val toasts = ShadowToast.shownToastCount()
        val restore = cancelRestoreWhileRunning(RestoreActivity.getIntentForRestoreFromLocalStorage(app, uri))
        assertEquals(toasts, ShadowToast.shownToastCount())
        // nextStartedActivity returns null once the queue is empty, which ends the sequence, so
        // all activities the restore screen started are gathered.
        val started = generateSequence { shadowOf(restore).nextStartedActivity }.toList()
        assertTrue(started.any { it.component!!.className == MainActivity::class.java.name })
        // No appointment and no photo file remain, so what the restore wrote before the cancel was
        // removed.
        assertEquals(0, count())
        assertTrue(FileUtils.getFile(app, photo)?.exists() != true)
    }
}
