/*
 * One activity serves four steps of restoring a backup: choosing a source, choosing a device,
 * running the restore, and a final screen. The step comes from the Mode extra that the companion
 * intent builders set. Each step moves on by starting a new instance of this activity with the
 * next intent. Local files go through an optional storage permission and a file picker straight to
 * the restore step. Google Drive goes to device selection, either directly or after sign-in.
 * During a restore, status updates from RestoreViewModel drive the progress bar and message. For
 * Google Drive a CountDownTimer fills in between updates, and onStop shares that timer through
 * restoreTimer.
 */
package by.alreza.skeletApp.medcard.restore

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.ActivityRestoreBinding
import by.alreza.skeletApp.main.MainActivity
import by.alreza.skeletApp.medcard.backup.repo.ZIP_MIME_TYPE
import by.alreza.skeletApp.medcard.backup.viewmodel.BackupModel
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.medcard.common.ui.YesNoDialog
import by.alreza.skeletApp.medcard.restore.entity.SourceItem
import by.alreza.skeletApp.medcard.restore.repo.SourceRepository
import by.alreza.skeletApp.medcard.restore.ui.DeviceAdapter
import by.alreza.skeletApp.medcard.restore.ui.SourceAdapter
import by.alreza.skeletApp.medcard.restore.viewmodel.RestoreModel
import by.alreza.skeletApp.medcard.restore.viewmodel.RestoreViewModel
import by.alreza.skeletApp.utils.TrackingEventImpl
import com.google.android.gms.auth.api.signin.GoogleSignIn

class RestoreActivity : BaseActivity() {

    private lateinit var binding: ActivityRestoreBinding
    private val viewModel: RestoreViewModel by viewModels()

    /**
     * Registered as a field initializer so it exists before the activity starts. If sign-in was
     * cancelled (result not OK), nothing happens. If the account task fails, the generic error is
     * shown; if it succeeds, device selection opens for Google Drive.
     */
    private val signInResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                GoogleSignIn.getSignedInAccountFromIntent(result.data)
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            val intent = getIntentForDevice(this, SourceItem.Id.GoogleDrive)
                            startActivity(intent)
                        } else viewModel.model.showGenericError()
                    }
            }
        }
    /**
     * Both launchers are assigned later in onCreate. The adapter callbacks that use them can only
     * fire after onCreate returns, so by then they are set.
     */
    private lateinit var filePickedResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var requestPermissionPickFile: ActivityResultLauncher<String>

    /**
     * Read once in onCreate and used again by onBackPressed.
     */
    private lateinit var mode: Mode

    /**
     * Shared by the restore status observer and onStop. Null means no countdown is running, and
     * the observer treats that as a reason to start a new one.
     */
    private var restoreTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRestoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        baseViewModelObserver.observe(viewModel, binding.progress, this)
        supportActionBar?.apply {
            title = null
            elevation = 0F
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        // The intent must come from one of the companion builders. If the extra is missing, this
        // cast fails.
        mode = intent.getSerializableExtra(ARG_MODE) as Mode

        // Each branch returns a title, a message and a list adapter. Restore and finish return
        // null for the adapter, so the list stays empty.
        val (titleStr, messageStr, adapter) = when (mode) {
            Mode.SELECT_SOURCE -> {
                SourceAdapter(
                    listOf(
                        SourceRepository.getSource(SourceItem.Id.LocalStorage),
                        SourceRepository.getSource(SourceItem.Id.GoogleDrive)
                    ),
                    { signInResultLauncher.launch(viewModel.getSignInIntent()) },
                    {
                        // Every source click is logged with the readable source name before acting
                        // on it.
                        trackingManager.logEvent(
                            TrackingEventImpl.SelectSource,
                            mapOf("Source" to getString(it.name))
                        )
                        // Below Android Q, reading the picked file needs READ_EXTERNAL_STORAGE, so
                        // the permission is requested first and its result opens the picker. From
                        // Q on, the picker opens directly.
                        when (it.id) {
                            SourceItem.Id.LocalStorage ->
                                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                                    requestPermissionPickFile.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                                else
                                    pickBackupArchive()
                            SourceItem.Id.GoogleDrive ->
                                startActivity(getIntentForDevice(this, it.id))
                            else -> {}
                        }
                    })
                    .also {
                        // The initial status depends only on whether the view model already has a
                        // Google account.
                        it.setStatus(
                            if (viewModel.hasGoogleAccount())
                                BackupModel.SignedIn(null, false)
                            else
                                BackupModel.SignedOut
                        )
                    }.let {
                        Triple(
                            getString(R.string.select_source_title),
                            getString(R.string.select_source_message),
                            it
                        )
                    }
            }

            Mode.SELECT_DEVICE -> {
                val sourceId = intent.getSerializableExtra(ARG_SOURCE_ID) as SourceItem.Id
                // A device click opens a restore screen for that device's folder on the same
                // source.
                val adapter = DeviceAdapter { device ->
                    val intent = getIntentForRestore(this, sourceId, device.folderId)
                    startActivity(intent)
                }
                // The observers are attached before loadDevices starts, so the device list and the
                // no-backup case are both handled.
                viewModel.model.cloudBackups.observe(this, {
                    adapter.setDevices(it)
                })
                // Answering yes starts a one-off and a periodic backup, then opens the main screen
                // and clears this task's activities with finishAffinity. Answering no closes only
                // this screen. Because cancelable is false, the dialog can't be dismissed without
                // choosing.
                viewModel.model.noBackupDialog.observe(this, {
                    YesNoDialog.getInstance(this,
                        text = R.string.dialog_no_backup, cancelable = false,
                        onConfirm = {
                            viewModel.runBackupOnce()
                            viewModel.runBackupPeriodically()
                            val intent = MainActivity.getInstance(this, withMedcard = true)
                            startActivity(intent)
                            finishAffinity()
                        },
                        confirmLabel = R.string.yes,
                        confirmColor = R.color.cyan,
                        onDiscard = { finish() },
                        discardLabel = R.string.no,
                        discardColor = R.color.cyan
                    ).show()
                })
                viewModel.loadDevices()
                Triple(
                    getString(R.string.select_device_title),
                    getString(R.string.select_device_message),
                    adapter
                )
            }

            Mode.RESTORE_BACKUP -> {
                val sourceId = intent.getSerializableExtra(ARG_SOURCE_ID) as SourceItem.Id
                var title = ""
                // A cancelled restore leads to the main screen, and every activity of this
                // affinity is closed.
                viewModel.model.restoreCancelled.observe(this,
                    { startActivity(MainActivity.getInstance(this, withMedcard = true)).also { finishAffinity() } }
                )
                // The countdown runs faster than the reported remaining time
                val boostFactor = 1.5
                // -1 means no countdown has started yet. Otherwise it counts the ticks since the
                // last resync with a reported status.
                var timerCount = -1
                // The bar is shown only in this mode.
                binding.restoreProgress.visibility = View.VISIBLE
                viewModel.model.restoreStatus.observe(this, {
                    when (it) {
                        is RestoreModel.RestoreRunning -> {
                            // Google Drive statuses are smoothed by a local countdown. Local
                            // storage statuses are shown exactly as reported.
                            when (sourceId) {
                                SourceItem.Id.GoogleDrive -> {
                                    // Resync with the reported progress before the first countdown, after a few ticks
                                    // or when onStop has stopped the countdown
                                    if (timerCount == -1 || timerCount > 3 || restoreTimer == null) {
                                        // This jumps to the reported progress, but only if it is
                                        // ahead of the bar.
                                        updateRestoringProgress(it.progress)
                                        timerCount = 0
                                        restoreTimer?.cancel()
                                        // For example, 90000 ms gives 90 s, divided by 1.5 that is
                                        // 60. Under 1000 ms this becomes 0.
                                        var secondsLeft = (it.millisLeft / 1000 / boostFactor).toInt()
                                        // Fraction of the bar to add per tick, spread over the
                                        // shortened countdown. Example: progress 0.4 and 90 s
                                        // reported gives secondsLeft 60 and a step of 0.01. Under
                                        // 1500 ms left the rest is spread over one second.
                                        val progressEstimate = (1 - it.progress) / secondsLeft.coerceAtLeast(1)
                                        // The bar's value with the fractions that an int bar drops
                                        var barProgress = binding.restoreProgress.progress.toDouble()
                                        // The timer lasts the full reported time at one tick per
                                        // second, while secondsLeft starts at the shortened value.
                                        // With 90 s reported, the text reaches 0 after 60 ticks
                                        // and then falls back to the generic message while ticks
                                        // continue. Statuses that arrive during the first four
                                        // ticks are ignored here.
                                        restoreTimer = object : CountDownTimer(it.millisLeft, 1000) {
                                            override fun onTick(millisUntilFinished: Long) {
                                                // The decrement comes before display, so the first
                                                // tick already shows one second less than the
                                                // starting value.
                                                secondsLeft--
                                                timerCount++
                                                updateRestoringProgressMessage(secondsLeft)
                                                binding.restoreProgress.apply {
                                                    // Adds to the bar's value rather than setting an
                                                    // absolute one. Each tick compounds on what the
                                                    // last resync or tick left.
                                                    barProgress += progressEstimate * max
                                                    // Example: with max 100 and a step of 0.004, each
                                                    // tick adds 0.4. The double keeps the fraction, so
                                                    // the int bar moves about every third tick.
                                                    progress = barProgress.toInt()
                                                }
                                            }

                                            // At the end, the bar stays where the last tick or
                                            // resync left it.
                                            override fun onFinish() {}
                                        }.start()
                                    }
                                }
                                SourceItem.Id.LocalStorage -> {
                                    updateRestoringProgress(it.progress)
                                    // Here the full reported seconds are shown, without the boost
                                    // factor.
                                    updateRestoringProgressMessage((it.millisLeft / 1000).toInt())
                                }
                                else -> {}
                            }
                        }
                        RestoreModel.RestoreFinished -> {
                            // This screen is not finished here; the finished step opens on top of
                            // it.
                            val intent = getIntentForFinish(this, sourceId)
                            startActivity(intent)
                        }
                        is RestoreModel.RestoreFailed -> {
                            // The countdown is stopped first so its ticks don't update views of a
                            // finishing screen.
                            restoreTimer?.cancel()
                            // The failure's own message is shown if it has one, otherwise the
                            // generic error. The screen then closes, back to the previous step.
                            it.message?.let { message ->
                                viewModel.model.message.postValue(message)
                            } ?: viewModel.model.showGenericError()
                            finish()
                        }
                    }
                })
                // The restore starts only after the observers above are attached, so no status
                // update is missed.
                when (sourceId) {
                    SourceItem.Id.GoogleDrive -> {
                        // Without a folder id no restore starts, and the screen waits with an
                        // empty bar.
                        intent.getStringExtra(ARG_FOLDER_ID)?.let { viewModel.restoreBackup(it) }
                        title = getString(SourceRepository.getSource(sourceId).name)
                        // The source's display name is formatted into the backup title.
                        title = getString(R.string.select_backup_title, title)
                    }
                    SourceItem.Id.LocalStorage -> {
                        (intent.getParcelableExtra<Parcelable>(ARG_URI) as? Uri)?.let {
                            viewModel.restoreLocalBackup(it)
                        }
                        title = getString(
                            R.string.select_backup_title,
                            getString(R.string.from_local_storage)
                        )
                    }
                    else -> {}
                }
                // No message or list at first; the progress text fills the message view later.
                Triple(title, null, null)
            }

            Mode.FINISHED -> {
                val sourceId = intent.getSerializableExtra(ARG_SOURCE_ID) as SourceItem.Id
                // The extra text differs by source and is appended to the finished message after a
                // space.
                val description = when (sourceId) {
                    SourceItem.Id.GoogleDrive -> getString(R.string.backup_is_active)
                    SourceItem.Id.LocalStorage -> getString(R.string.turn_on_backup)
                    else -> ""
                }
                binding.finishedIcon.visibility = View.VISIBLE
                binding.btnNext.run {
                    visibility = View.VISIBLE
                    // Next schedules periodic backup, opens the main screen and closes every
                    // activity of this affinity.
                    setOnClickListener {
                        viewModel.runBackupPeriodically()
                        startActivity(MainActivity.getInstance(this@RestoreActivity, true))
                        finishAffinity()
                    }
                }
                Triple(
                    getString(R.string.finished_backup_title),
                    getString(R.string.finished_backup_message) + " " + description,
                    null
                )
            }
        }

        // Only an OK result that carries a data Uri starts a local restore. Cancelling or
        // returning no Uri leaves this screen as it is.
        filePickedResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.apply {
                        this.data?.let { uri ->
                            val intent = getIntentForRestoreFromLocalStorage(this@RestoreActivity, uri)
                            startActivity(intent)
                        }
                    }
                }
            }

        // If permission is refused, the view model handles it and the picker is not opened.
        requestPermissionPickFile = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                pickBackupArchive()
            } else {
                viewModel.onPermissionRefused()
            }
        }

        // The finished step gets no up button, just as back is ignored there.
        supportActionBar?.setDisplayHomeAsUpEnabled(mode != Mode.FINISHED)
        binding.title.text = titleStr
        binding.message.text = messageStr
        // In restore and finish modes the adapter is null, so the list shows nothing.
        binding.lvClouds.run {
            layoutManager = LinearLayoutManager(applicationContext)
            this.adapter = adapter
        }
    }

    /**
     * The progress fraction is scaled to the bar's max and truncated. For example, 0.375 with max
     * 100 gives 37.
     */
    private fun updateRestoringProgress(progress: Double) {
        binding.restoreProgress.apply {
            (max * progress).toInt()
                .let {
                    // The bar only moves forward: a value at or below the bar's own is not applied.
                    if (it > this.progress)
                        this.progress = it
                }
        }
    }

    /**
     * Above 60 seconds the time is shown in whole minutes, so 125 gives 2 minutes and 60 gives 60
     * seconds. Values under 1 or over 3600 show the generic text.
     */
    private fun updateRestoringProgressMessage(secondsLeft: Int) {
        val restoreTimeAmount: Int
        val restoreTimeUnits: Int
        Pair(secondsLeft.run { if (this > 60) this / 60 else this },
            if (secondsLeft > 60) R.string.restore_progress_minutes else R.string.restore_progress_seconds)
            .let {
                restoreTimeAmount = it.first
                restoreTimeUnits = it.second
            }
        binding.message.text =
            if (secondsLeft in 1..3600)
                getString(R.string.restore_progress_time,
                    restoreTimeAmount, getString(restoreTimeUnits))
            else getString(R.string.restore_progress_generic)
    }

    /**
     * Opens a chooser for content of the zip type. The launcher above handles the picked Uri.
     */
    private fun pickBackupArchive() =
        filePickedResultLauncher.launch(
            Intent(Intent.ACTION_GET_CONTENT)
                .apply { type = ZIP_MIME_TYPE }
                .let {
                    Intent.createChooser(it, getString(R.string.pick_archive_chooser))
                })

    override fun onStop() {
        super.onStop()
        // The countdown is cancelled whenever the activity is no longer visible, so ticks never
        // touch the views in the background; the next status starts a new one.
        restoreTimer?.cancel()
        // A null timer tells the status observer to resync and start a new countdown on the next
        // update.
        restoreTimer = null
    }

    override fun onBackPressed() =
        when (mode) {
            // During a restore, back asks for confirmation, and only yes reports the cancellation
            // to the view model.
            Mode.RESTORE_BACKUP ->
                YesNoDialog.getInstance(this, text = R.string.dialog_cancel_restore,
                    onConfirm = { viewModel.onRestoreCancelled() },
                    confirmLabel = R.string.yes, confirmColor = R.color.red,
                    discardLabel = R.string.no
                ).show()
            // Back does nothing on the finished step; only the next button leaves it.
            Mode.FINISHED -> {}
            else -> super.onBackPressed()
        }

    companion object {
        /**
         * Extra keys shared by the builders below and by onCreate.
         */
        private const val ARG_MODE = "ARG_MODE"
        private const val ARG_SOURCE_ID = "ARG_SOURCE_ID"
        private const val ARG_FOLDER_ID = "ARG_FOLDER_ID"
        private const val ARG_URI = "ARG_URI"

        /**
         * Enum values are Serializable, which lets them travel through putExtra and
         * getSerializableExtra.
         */
        private enum class Mode { SELECT_SOURCE, SELECT_DEVICE, RESTORE_BACKUP, FINISHED }

        /**
         * This entry point starts the flow at source selection.
         */
        fun getIntentForSource(context: Context) =
            Intent(context, RestoreActivity::class.java)
                .apply { putExtra(ARG_MODE, Mode.SELECT_SOURCE) }

        /**
         * Device selection needs a source id, which it passes on to the restore step.
         */
        fun getIntentForDevice(context: Context, sourceId: SourceItem.Id) =
            Intent(context, RestoreActivity::class.java)
                .apply {
                    putExtra(ARG_MODE, Mode.SELECT_DEVICE)
                    putExtra(ARG_SOURCE_ID, sourceId)
                }

        /**
         * Starts a restore from a cloud device folder. The folder id is read only in the Google
         * Drive branch.
         */
        fun getIntentForRestore(context: Context, sourceId: SourceItem.Id, folderId: String) =
            Intent(context, RestoreActivity::class.java)
                .apply {
                    putExtra(ARG_MODE, Mode.RESTORE_BACKUP)
                    putExtra(ARG_SOURCE_ID, sourceId)
                    putExtra(ARG_FOLDER_ID, folderId)
                }

        /**
         * The source is always local storage, and the Uri takes the place of a folder id.
         */
        fun getIntentForRestoreFromLocalStorage(context: Context, uri: Uri) =
            Intent(context, RestoreActivity::class.java)
                .apply {
                    putExtra(ARG_MODE, Mode.RESTORE_BACKUP)
                    putExtra(ARG_SOURCE_ID, SourceItem.Id.LocalStorage)
                    putExtra(ARG_URI, uri)
                }

        /**
         * The source id chooses which description the finished screen adds.
         */
        fun getIntentForFinish(context: Context, sourceId: SourceItem.Id) =
            Intent(context, RestoreActivity::class.java)
                .apply {
                    putExtra(ARG_MODE, Mode.FINISHED)
                    putExtra(ARG_SOURCE_ID, sourceId)
                }
    }
}
