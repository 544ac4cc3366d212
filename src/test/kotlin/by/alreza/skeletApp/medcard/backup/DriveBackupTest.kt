/*
 * Runs the medcard's Google Drive backup and restore screens end to end against a local Drive stub
 * server. setUp resets the medcard and sign-in state, starts the stub, points DriveRepository's
 * static root URL at it and stores appointment 1 with a photo and a scan. tearDown stops the stub
 * and restores the default URL, so no later test reaches a stopped server. Tests move between
 * screens by starting the intents the previous screen fired, and they poll while idling the looper
 * as workers and IO run.
 */
package by.alreza.skeletApp.medcard.backup

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.R
import by.alreza.skeletApp.main.MainActivity
import by.alreza.skeletApp.medcard.backup.repo.DriveRepository
import by.alreza.skeletApp.medcard.backup.viewmodel.BackupModel
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.medcard.restore.RestoreActivity
import by.alreza.skeletApp.medcard.restore.entity.SourceItem
import by.alreza.skeletApp.medcard.restore.viewmodel.RestoreModel
import by.alreza.skeletApp.medcard.restore.viewmodel.RestoreViewModel
import by.alreza.skeletApp.utils.AppointmentUtils
import by.alreza.skeletApp.utils.FileUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.api.services.drive.Drive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.drive.DriveServer

@RunWith(AppTestRunner::class)
class DriveBackupTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var drive: DriveServer
    /**
     * This is the folder name on Drive for this phone's backups; names() and the file checks look
     * files up under it.
     */
    private val device by lazy { DriveRepository(app).getDeviceName() }
    private val photo = "a1.jpg"
    private val scan = "b2.pdf"

    @Before
    fun setUp() {
        freshMedcard(app)
        drive = DriveServer.start()
        DriveRepository.rootUrl = drive.rootUrl
        // The restore test later compares the restored files against these bytes: 7,7 for the
        // photo and %PDF for the scan.
        addAppointment(app, 1, mapOf(photo to byteArrayOf(7, 7), scan to "%PDF".toByteArray()))
    }

    @After
    fun tearDown() {
        drive.stop()
        DriveRepository.rootUrl = Drive.DEFAULT_ROOT_URL
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so callers
     * wait or idle the looper before they ask for a row.
     */
    private fun row(activity: android.app.Activity, position: Int = 0) =
        activity.findViewById<RecyclerView>(R.id.lv_clouds).findViewHolderForAdapterPosition(position)!!.itemView

    private fun backupShown(backup: BackupActivity) = row(backup).findViewById<TextView>(R.id.info)
        .let { it.visibility == View.VISIBLE && it.text.startsWith("Backup created at") }

    private fun names() = drive.filesIn(device).map { it.name }.toSet()

    private fun works() = WorkManager.getInstance(app).getWorkInfosByTag("TAG_BACKUP_WORKER").get()

    private fun conflictButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)

    @Test
    fun signInRunsFirstBackupWithProgressThenBackupsUploadOnlyNewFilesAndDropUnusedOnes() {
        val backup = start<BackupActivity>(tapInMedcardTab(app, R.id.backup_icon_container))
        val statuses = mutableListOf<BackupModel.Status>()
        // observeForever records every status the view model sets, so the short-lived
        // BackupRunning state can still be asserted after the run ends.
        backup.viewModel.model.status.observeForever { statuses += it }
        waitUntil { statuses.lastOrNull() == BackupModel.SignedOut }
        row(backup).performClick()
        // Clicking the row while signed out starts sign-in for a result. answerSignIn feeds the
        // account back, and that starts the first backup.
        answerSignIn(backup)
        waitUntil { backupShown(backup) }
        assertTrue(statuses.any { it is BackupModel.BackupRunning })
        assertEquals(setOf("snapshot.json", photo, scan), names())
        // The photo's Drive id is kept so the check below can show that an unchanged file is not
        // uploaded again.
        val photoId = drive.filesIn(device).single { it.name == photo }.id

        // the scan is removed from the appointment and a new photo added; the refresh icon backs up again
        runBlocking {
            db.dao().deleteFiles(listOf(scan))
            db.dao().insertFiles(listOf(DbAppointmentFile(0, 1, "c3.jpg")))
        }
        FileUtils.getFile(app, "c3.jpg")!!.writeBytes(byteArrayOf(3))
        row(backup).performClick()
        // The wait also covers the status returning to SignedIn, so the names are compared after
        // the backup run's status has settled, not just once c3.jpg appears.
        waitUntil { "c3.jpg" in names() && statuses.last() is BackupModel.SignedIn }
        assertEquals(setOf("snapshot.json", photo, "c3.jpg"), names())
        // The same id means the photo stayed in place, while the scan, no longer in any
        // appointment, is gone from the folder.
        assertEquals(photoId, drive.filesIn(device).single { it.name == photo }.id)
    }

    @Test
    fun signingInWithLocalAppointmentsAndABackupAsksWhatToDo() {
        signIn(app)
        runBlocking { DriveRepository(app).createBackup {} }
        val firstSnapshot = drive.filesIn(device).single { it.name == "snapshot.json" }.id
        // After this, a backup is on Drive and appointment 1 is on the phone, but the screen
        // starts signed out. That is what makes signing in raise the conflict dialog.
        Storage.getInstance(app).clear()

        // cancel signs out and stops the backups
        var backup = start<BackupActivity>(BackupActivity.getIntent(app))
        waitUntil { backup.viewModel.model.status.value == BackupModel.SignedOut }
        row(backup).performClick()
        answerSignIn(backup)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        conflictButton(R.id.button_cancel).performClick()
        waitUntil { backup.viewModel.model.status.value == BackupModel.SignedOut }
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
        // After cancel, every tagged backup work item is cancelled.
        assertTrue(works().all { it.state == WorkInfo.State.CANCELLED })

        // restore opens the device list of Drive
        row(backup).performClick()
        answerSignIn(backup)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        conflictButton(R.id.button_restore_backup).performClick()
        val devices = nextScreen(backup)
        // Intents and Bundles lack value equality, so the extras are compared through their string
        // forms.
        assertEquals(RestoreActivity.getIntentForDevice(app, SourceItem.Id.GoogleDrive).extras.toString(), devices.extras.toString())

        // update overwrites the backup with this phone's appointments
        Storage.getInstance(app).clear()
        backup = start(BackupActivity.getIntent(app))
        waitUntil { backup.viewModel.model.status.value == BackupModel.SignedOut }
        row(backup).performClick()
        answerSignIn(backup)
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        conflictButton(R.id.button_update_backup).performClick()
        // A snapshot with a new id shows that update replaced the first backup's snapshot.
        waitUntil { drive.filesIn(device).any { it.name == "snapshot.json" && it.id != firstSnapshot } }
    }

    @Test
    fun mobileDataSwitchReschedulesAndDeleteEmptiesTheFolderSignsOutAndCancels() {
        signIn(app)
        runBlocking { DriveRepository(app).createBackup {} }
        val backup = start<BackupActivity>(BackupActivity.getIntent(app))
        waitUntil { backupShown(backup) }

        backup.findViewById<SwitchCompat>(R.id.btn_mobile_backup).performClick()
        // The first click gives CONNECTED and the second UNMETERED. Each click leaves exactly one
        // enqueued periodic work, so rescheduling does not pile up work.
        var periodic = works().single { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(NetworkType.CONNECTED, periodic.constraints.requiredNetworkType)
        backup.findViewById<SwitchCompat>(R.id.btn_mobile_backup).performClick()
        periodic = works().single { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(NetworkType.UNMETERED, periodic.constraints.requiredNetworkType)

        shadowOf(backup).clickMenuItem(R.id.menu_more)
        val popup = shadowOf(app).latestPopupWindow.contentView
        // The popup's content view is either the list itself or a container whose first child is
        // the list, and both shapes are handled.
        val list = (popup as? ListView) ?: (popup as ViewGroup).getChildAt(0) as ListView
        // Position 1 is the second menu entry, the one that leads to the two confirmation dialogs
        // answered below.
        list.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { backup.viewModel.model.status.value == BackupModel.SignedOut }
        assertEquals(emptySet<String>(), names())
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
        // isFinished also covers CANCELLED, so periodic work that the delete cancelled passes this
        // check.
        assertTrue(works().all { it.state.isFinished })
    }

    @Test
    fun restoreFromDriveListsDeviceBackupsAndRestoresEveryAppointmentAndFile() {
        signIn(app)
        runBlocking { DriveRepository(app).createBackup {} }
        // The backup stays on Drive while the phone's medcard is emptied, so the restore below has
        // to bring appointment 1 back.
        runBlocking { AppointmentUtils.deleteAllAppointments(app) }

        val source = start<RestoreActivity>(tapInMedcardTab(app, R.id.backup_container))
        ShadowLooper.idleMainLooper()
        // Row 1 of the source list leads to the list of devices that have backups on Drive.
        row(source, 1).performClick()
        val devices = start<RestoreActivity>(nextScreen(source))
        // The device list loads asynchronously, and the idle after the wait lets the row views
        // bind before row() reads them.
        waitUntil { devices.findViewById<RecyclerView>(R.id.lv_clouds).adapter!!.itemCount == 1 }
        ShadowLooper.idleMainLooper()
        assertEquals(device, row(devices).findViewById<TextView>(R.id.name).text)
        assertTrue(row(devices).findViewById<TextView>(R.id.time).text.isNotEmpty())
        row(devices).performClick()

        val restore = start<RestoreActivity>(nextScreen(devices))
        // The restore screen for the chosen folder runs the restore, then starts another
        // RestoreActivity that shows the finished title.
        val finished = start<RestoreActivity>(nextScreen(restore))
        assertEquals(app.getString(R.string.finished_backup_title), finished.findViewById<TextView>(R.id.title).text)
        assertEquals(1, runBlocking { db.dao().getAppointmentsCount() })
        assertTrue(FileUtils.getFile(app, photo)!!.readBytes().contentEquals(byteArrayOf(7, 7)))
        assertTrue(FileUtils.getFile(app, scan)!!.exists())
        // Besides the files themselves, the restore leaves a thumbnail for the photo under the
        // name the file helpers derive from it.
        assertTrue(FileUtils.getFile(app, FileUtils.generateFileName(photo).toThumbnail())!!.exists())

        // back during a restore: yes stops it without an error and empties the medcard
        val toasts = ShadowToast.shownToastCount()
        val folderId = runBlocking { DriveRepository(app).getCloudBackups() }.single().folderId
        cancelRestoreWhileRunning(RestoreActivity.getIntentForRestore(app, SourceItem.Id.GoogleDrive, folderId))
        assertEquals(toasts, ShadowToast.shownToastCount())
        // A cancelled restore leaves no appointments, not even the one restored above.
        assertEquals(0, runBlocking { db.dao().getAppointmentsCount() })
    }

    @Test
    fun restoreProgressFollowsTheReportedStatusAlsoAfterTheScreenWasLeft() {
        val screen = Robolectric.buildActivity(RestoreActivity::class.java,
            RestoreActivity.getIntentForRestore(app, SourceItem.Id.GoogleDrive, "folder")).setup()
        val bar = screen.get().findViewById<ProgressBar>(R.id.restore_progress)
        // The progress bar is driven by posting statuses straight into this screen's view model
        // LiveData.
        val status = ViewModelProvider(screen.get())[RestoreViewModel::class.java].model.restoreStatus
        status.postValue(RestoreModel.RestoreRunning(0.4, 90_000))
        // 41 is one above the reported 0.4 read as a percentage, and 81 below is likewise one
        // above 0.8.
        ShadowLooper.idleMainLooper()
        // the countdown's first tick adds its step at once
        assertEquals(41, bar.progress)
        // leaving the screen stops the countdown; the next status on return moves the bar again
        screen.pause().stop().restart().resume()
        status.postValue(RestoreModel.RestoreRunning(0.8, 30_000))
        ShadowLooper.idleMainLooper()
        assertEquals(81, bar.progress)
    }

    @Test
    fun withNoBackupTheDeviceListOffersToStartBackingUp() {
        signIn(app)
        val devices = start<RestoreActivity>(RestoreActivity.getIntentForDevice(app, SourceItem.Id.GoogleDrive))
        // With no backup on Drive, the device list shows no rows, only a dialog offering to start
        // backing up.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Answering yes opens the main screen and closes the list. A first backup of appointment 1
        // then uploads, and periodic backup work is left enqueued.
        assertEquals(MainActivity::class.java.name, nextScreen(devices).component!!.className)
        assertTrue(devices.isFinishing)
        waitUntil { names() == setOf("snapshot.json", photo, scan) }
        assertTrue(works().any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun aBackupWithoutAppointmentsIsNotListedAndOneGoneMeanwhileFailsToRestore() {
        signIn(app)
        runBlocking { DriveRepository(app).createBackup {} }
        val folderId = runBlocking { DriveRepository(app).getCloudBackups() }.single().folderId
        // the files go, the folder stays: restoring it fails with the generic message
        runBlocking { DriveRepository(app).deleteBackup() }
        val restore = start<RestoreActivity>(RestoreActivity.getIntentForRestore(app, SourceItem.Id.GoogleDrive, folderId))
        waitUntil { restore.isFinishing }
        ShadowLooper.idleMainLooper()
        // The failed restore closes the screen and shows the generic error toast, which is read
        // only after the finish has been idled through.
        assertEquals(app.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast())

        // the failed restore keeps the medcard; a backup of an empty one is not offered for restore
        assertEquals(1, runBlocking { db.dao().getAppointmentsCount() })
        runBlocking { AppointmentUtils.deleteAllAppointments(app) }
        runBlocking { DriveRepository(app).createBackup {} }
        // The backup of an empty medcard still writes snapshot.json, so the missing row below
        // comes from the listing, not from a missing file.
        assertTrue("snapshot.json" in names())
        start<RestoreActivity>(RestoreActivity.getIntentForDevice(app, SourceItem.Id.GoogleDrive))
        // The no-backup dialog appears, which shows that the listing skipped the empty backup.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
    }
}
