/*
 * Runs the medical card backup settings screen: connecting Google Drive through Google sign-in,
 * running or deleting the cloud backup, and saving a backup zip on the device, with each action
 * handed to BackupViewModel. The view model reports back through observed values (existing backup,
 * backup status, downloaded file), which this screen turns into dialogs, adapter updates and a
 * share sheet. Every result launcher is registered before the activity starts, as the Activity
 * Result API requires. onCreate ends with viewModel.init(), and init runs again after a successful
 * sign-in and whenever a backup finishes.
 */
package by.alreza.skeletApp.medcard.backup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build.VERSION
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.ActivityBackupBinding
import by.alreza.skeletApp.medcard.backup.ui.BackupConflictDialog
import by.alreza.skeletApp.medcard.backup.ui.DownloadBackupInfoBottomSheet
import by.alreza.skeletApp.medcard.backup.viewmodel.BackupModel
import by.alreza.skeletApp.medcard.backup.viewmodel.BackupViewModel
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.medcard.common.ui.YesNoDialog
import by.alreza.skeletApp.medcard.main.ui.PopupItem
import by.alreza.skeletApp.medcard.restore.RestoreActivity
import by.alreza.skeletApp.medcard.restore.entity.SourceItem
import by.alreza.skeletApp.medcard.restore.repo.SourceRepository
import by.alreza.skeletApp.medcard.restore.ui.SourceAdapter
import by.alreza.skeletApp.utils.ListPopupHelper
import by.alreza.skeletApp.utils.TrackingEventImpl
import com.google.android.gms.auth.api.signin.GoogleSignIn

class BackupActivity : BaseActivity() {

    private lateinit var binding: ActivityBackupBinding

    val viewModel: BackupViewModel by viewModels()
    lateinit var requestPermissionDownloadBackup: ActivityResultLauncher<Array<String>>
    lateinit var requestPermissionNotification: ActivityResultLauncher<String>

    /**
     * Registered as a property initializer, so it exists before the activity starts. Only
     * RESULT_OK is handled: a cancelled sign-in does nothing. A completed but failed account task
     * shows the generic error. A successful one re-initialises the view model with afterLogin =
     * true.
     */
    private val signInResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                GoogleSignIn.getSignedInAccountFromIntent(it.data).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        viewModel.init(afterLogin = true)
                    } else {
                        viewModel.model.showGenericError()
                    }
                }
            }
        }

    /**
     * The adapter lists a single source, Google Drive. The first callback starts the sign-in flow,
     * and the trailing one logs the update with source "SettingsPage" and runs one backup. Both
     * lambdas read viewModel and trackingManager only when clicked, so building the adapter during
     * construction does not touch them early.
     */
    private val sourceAdapter =
        SourceAdapter(
            listOf(SourceRepository.getSource(SourceItem.Id.GoogleDrive)),
            { signInResultLauncher.launch(viewModel.getSignInIntent()) }
        ) {
            trackingManager.logEvent(
                TrackingEventImpl.UpdateBackup,
                mapOf(
                    "Source" to "SettingsPage"
                )
            )
            viewModel.runBackupOnce()
        }

    /**
     * Created in onCreate, and onBackPressed reads isAdded on it, so it must not be used before
     * onCreate runs.
     */
    lateinit var downloadBackupInfo: DownloadBackupInfoBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBackupBinding.inflate(layoutInflater)
        downloadBackupInfo = DownloadBackupInfoBottomSheet()
        // The download goes ahead only if every requested permission was granted. For example, a
        // result of READ granted and WRITE denied contains false, so onPermissionRefused is called
        // instead.
        requestPermissionDownloadBackup = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            if (it.values.contains(false)) {
                viewModel.onPermissionRefused()
            } else {
                viewModel.onDownloadMedcardZipClicked()
                downloadBackupInfo.dismiss()
            }
        }

        // The result is ignored: the download starts whether notification permission was granted
        // or refused.
        requestPermissionNotification = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            viewModel.onDownloadMedcardZipClicked()
        }

        setContentView(binding.root)
        baseViewModelObserver.observe(viewModel, binding.progress, this)
        trackingManager.logEvent(TrackingEventImpl.OpenBackupSettings)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            elevation = 0f
        }
        window.navigationBarColor = ContextCompat.getColor(this, R.color.navigation_bar_color)

        binding.run {
            // The banner's visibility is read once here. The close button tells the view model
            // first and then hides the view directly.
            backupInfo.visibility = if (viewModel.isBackupInfoVisible()) View.VISIBLE else View.GONE
            btnBackupInfoClose.setOnClickListener {
                viewModel.onHideBackupInfoClicked()
                backupInfo.visibility = View.GONE
            }
            btnMobileBackup.run {
                // The checked state is set before the listener is attached, so restoring the saved
                // value does not call setMobileBackupAllowed.
                isChecked = viewModel.isMobileBackupAllowed()
                setOnCheckedChangeListener { _, isChecked -> viewModel.setMobileBackupAllowed(isChecked) }
            }
            lvClouds.run {
                layoutManager = LinearLayoutManager(applicationContext)
                adapter = sourceAdapter
            }
            btnDownloadBackup.setOnClickListener {
                trackingManager.logEvent(TrackingEventImpl.SaveBackupOnDevice)
                // The sheet's continue action passes through up to two permission gates before
                // downloading, and each gate returns early after launching its request. The
                // matching result callback then resumes the download. For example, on SDK 26 with
                // READ granted but WRITE missing, both permissions are requested and the download
                // continues in the callback registered above. On SDK 30 neither gate applies, so
                // the download starts at once.
                downloadBackupInfo.showIn(this@BackupActivity) {
                    trackingManager.logEvent(TrackingEventImpl.SaveBackupOnDeviceFurther)
                    downloadBackupInfo.dismiss()

                    // Storage permissions are only requested on API 23..28
                    if (VERSION.SDK_INT in 23..28) {
                        // Both storage permissions are required, and if either is missing the pair
                        // is requested together.
                        val hasReadExternalStoragePermission =
                            ContextCompat.checkSelfPermission(
                                this@BackupActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        val hasWriteExternalStoragePermission =
                            ContextCompat.checkSelfPermission(
                                this@BackupActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        if (!hasReadExternalStoragePermission || !hasWriteExternalStoragePermission) {
                            requestPermissionDownloadBackup.launch(
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            )
                            return@showIn
                        }
                    }
                    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                    // versions skip this check.
                    if (VERSION.SDK_INT >= 33) {
                        if (ContextCompat.checkSelfPermission(this@BackupActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissionNotification.launch(Manifest.permission.POST_NOTIFICATIONS)
                            return@showIn
                        }
                    }
                    viewModel.onDownloadMedcardZipClicked()
                }
            }
        }

        // Shown when the view model reports a backup that already exists, with its time printed in
        // the dialog. Update overwrites it with a new backup, Restore opens the restore screen for
        // Google Drive, and Cancel signs out of Google Drive.
        viewModel.model.existingBackup.observe(this) {
            BackupConflictDialog(
                this,
                it.printTime(),
                object : BackupConflictDialog.InteractionListener {
                    override fun onUpdateClicked() {
                        viewModel.runBackupOnce()
                    }

                    override fun onRestoreClicked() {
                        val intent =
                            RestoreActivity.getIntentForDevice(this@BackupActivity, SourceItem.Id.GoogleDrive)
                        startActivity(intent)
                    }

                    override fun onCancelClicked() {
                        viewModel.signOutFromGoogleDrive()
                    }
                }
            ).show()
        }

        // Every status is passed to the adapter so the row reflects it. Reaching BackupFinished
        // re-initialises the view model to refresh the screen.
        viewModel.model.status.observe(this) {
            sourceAdapter.setStatus(it)
            if (it == BackupModel.BackupFinished) viewModel.init()
        }

        // The emitted value is the stream added to the share intent.
        // FLAG_GRANT_READ_URI_PERMISSION lets the app chosen in the chooser read that content URI.
        // Declining only logs the cancel event.
        viewModel.model.backupDownloaded.observe(this) {
            YesNoDialog.getInstance(
                this,
                title = R.string.dialog_share_backup,
                onConfirm = {
                    trackingManager.logEvent(TrackingEventImpl.ShareBackupOk)
                    val intent =
                        ShareCompat.IntentBuilder(this@BackupActivity)
                            .setType("application/*")
                            .also { builder -> builder.addStream(it) }
                            .intent
                            .also { intent -> intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) }
                    startActivity(
                        Intent.createChooser(
                            intent,
                            getString(R.string.share_chooser_title)
                        )
                    )
                },
                confirmLabel = R.string.yes,
                onDiscard = {
                    trackingManager.logEvent(TrackingEventImpl.ShareBackupCancel)
                },
                discardLabel = R.string.no,
                themeId = R.style.CustomMaterialAlertDialog,
            ).show()
        }

        // Called last, after all observers and listeners are attached.
        viewModel.init()
    }

    /**
     * Always returns true, so the menu_more item is always shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean =
        menuInflater.let {
            it.inflate(R.menu.menu_more, menu)
            return true
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_more) {
            // While the first value of the progress pair is true, a tap is consumed without doing
            // anything. A null progress value lets the tap through.
            val progress = viewModel.model.progress.value
            if (progress?.first == true) return true

            // Signed-out users get a prompt to connect instead of the popup, because both actions
            // need a cloud backup.
            if (viewModel.model.status.value is BackupModel.SignedOut) {
                viewModel.showMessage(R.string.connect_backup)
            } else {
                // The popup has two actions. Update logs the source "OptionsMenu" and runs one
                // backup. Delete needs two successive confirmations before onDeleteBackupClicked
                // is called, and declining either dialog simply closes it.
                val items =
                    listOf(
                        PopupItem(
                            title = R.string.update_backup,
                            color = null,
                            onClick = {
                                trackingManager.logEvent(
                                    TrackingEventImpl.UpdateBackup,
                                    mapOf(
                                        "Source" to "OptionsMenu"
                                    )
                                )
                                viewModel.runBackupOnce()
                            }
                        ),
                        PopupItem(
                            title = R.string.delete,
                            color = R.color.red,
                            onClick = {
                                trackingManager.logEvent(
                                    TrackingEventImpl.DeleteBackup
                                )
                                YesNoDialog.getInstance(this, text = R.string.dialog_delete_backup, onConfirm = {
                                        YesNoDialog.getInstance(
                                            this,
                                            text = R.string.dialog_delete_backup_confirm,
                                            onConfirm = {
                                                viewModel.onDeleteBackupClicked()
                                            },
                                            confirmLabel = R.string.yes,
                                            confirmColor = R.color.red,
                                            discardLabel = R.string.no,
                                            themeId = R.style.CustomMaterialAlertDialog
                                        ).show()
                                    },
                                    confirmLabel = R.string.yes,
                                    confirmColor = R.color.red,
                                    discardLabel = R.string.no,
                                    themeId = R.style.CustomMaterialAlertDialog
                                ).show()
                            }
                        )
                    )
                // The popup is anchored to binding.menuAnchor, and the two negative dimension
                // offsets shift it from that anchor.
                ListPopupHelper.provideListPopup(
                    this,
                    items,
                    binding.menuAnchor,
                    -resources.getDimensionPixelSize(R.dimen.standard_half),
                    -resources.getDimensionPixelSize(R.dimen.standard)
                ).show()
            }
            // A tap on menu_more is reported as handled in all branches, so it never reaches
            // super.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back first closes the download info sheet if it is attached, and only otherwise leaves
        // the screen.
        if (downloadBackupInfo.isAdded) downloadBackupInfo.dismiss()
        else super.onBackPressed()
    }
    companion object {

        /**
         * Builds a plain explicit intent for this screen with no extras.
         */
        fun getIntent(context: Context) = Intent(context, BackupActivity::class.java)
    }
}
