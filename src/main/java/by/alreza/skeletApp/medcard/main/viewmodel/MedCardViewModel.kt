/*
 * Runs the main medical-card screen. On start it seeds the three default appointment types if the
 * type table is empty, deletes local files no longer listed in the database, and publishes the
 * saved terms-acceptance state into the shared model. When the card is shown or left, a delayed
 * backup hint is started or cancelled. Deleting an appointment removes its database rows, then its
 * stored files, then runs a backup. Most click handlers only log tracking events, whose "Source"
 * depends on whether the screen state is EMPTY or READY.
 */
package by.alreza.skeletApp.medcard.main.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.backup.repo.DriveRepository
import by.alreza.skeletApp.medcard.common.ui.infohint.InfoHintModel
import by.alreza.skeletApp.medcard.common.viewmodel.AddFileViewModel
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.TermsState
import by.alreza.skeletApp.utils.FileUtils
import by.alreza.skeletApp.utils.FlavorUtils
import by.alreza.skeletApp.utils.TrackingEventImpl
import by.alreza.skeletApp.utils.TrackingParamValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

/**
 * The hint waits this long after the card is shown, and leaving the card before then cancels it,
 * so a short visit never shows it.
 */
private val INFO_HINT_DELAY = 3.seconds

class MedCardViewModel(
    application: Application,
) : AddFileViewModel<MedCardModel>(application) {

    override val model = MedCardModel()
    /**
     * The last screen state a view event was logged for, so a view is logged once per state change
     * rather than on every call.
     */
    private var prevScreen: MedCardModel.ScreenState? = null
    /**
     * Kept so that showing the card again or leaving it can cancel a hint that is still waiting.
     */
    private var backupInfoHintJob: Job? = null

    /**
     * The mutable side stays private, and setStatusBarHeight posts to it, so it can be called from
     * any thread.
     */
    private val statusBarHeightMutable = MutableLiveData<Int>()
    val statusBarHeight: LiveData<Int> = statusBarHeightMutable

    fun onCreate() {
        // Cleanup and type seeding run as two separate coroutines, so neither waits for the other.
        viewModelScope.launch {
            cleanObsoleteFiles()
        }
        viewModelScope.launch {
            val dao = db.dao()

            val types = dao.getAppointmentTypesSync()

            // Seeding only when no types exist stops the fixed ids from being inserted again on
            // later starts.
            if (types.isEmpty()) {
                model.showProgress()

                val app = getApplication<Application>()

                // default appointment types with fixed ids
                dao.insertTypes(
                    listOf(
                        DbAppointmentType(
                            DbAppointmentType.TYPE_DOCTOR_ID,
                            app.getString(R.string.type_doctor_visit)
                        ),
                        DbAppointmentType(
                            DbAppointmentType.TYPE_ANALYSIS_ID,
                            app.getString(R.string.type_analysis)
                        ),
                        DbAppointmentType(
                            DbAppointmentType.TYPE_DIAGNOSIS_ID,
                            app.getString(R.string.type_diagnosis)
                        )
                    )
                )
                model.hideProgress()
            }
        }
        // This runs at once and does not wait for either coroutine launched above.
        model.termsState.postValue(if (prefs.areTermsAccepted) TermsState.ACCEPTED else TermsState.NOT_ACCEPTED)
    }

    private fun initBackupInfoHint() {
        // Cancelling the earlier job means repeated onMedcardShown calls leave at most one timer
        // running.
        backupInfoHintJob?.cancel()
        backupInfoHintJob = viewModelScope.launch {
            delay(INFO_HINT_DELAY.inWholeMilliseconds)
            // Every condition is checked after the delay, so a screen that stopped being READY
            // during the wait gets no hint. The lambda passed below sets the same preference that
            // the second condition reads.
            if (FlavorUtils.isGoogle() &&
                !prefs.isInfoHintBackupShown &&
                model.state.value == ScreenState.READY &&
                !DriveRepository.hasGoogleAccount(getApplication())
            ) {
                model.infoHint.postValue(
                    InfoHintModel(
                        R.string.info_hint_backup_default,
                        InfoHintModel.Type.Backup,
                        { prefs.setInfoHintBackupShown(true) }
                    )
                )
            }
        }
    }

    fun onMedcardShown() {
        trackMedcardViewed(true)
        initBackupInfoHint()
    }

    fun onMedcardLeft() {
        backupInfoHintJob?.cancel()
    }

    //удаление файлов, по которым были удалены записи
    private suspend fun cleanObsoleteFiles() = withContext(Dispatchers.IO) {
        try {
            // Database names and disk names both go through
            // generateFileName(...).nameWithoutExtension, so a record and a file match when they
            // give the same base name, whatever the extension.
            val files = db
                .dao()
                .getAllFiles()
                .map { FileUtils.generateFileName(it.name).nameWithoutExtension }
                .toSet()

            val localFiles = FileUtils.getAllFiles(getApplication())

            // Any local file whose normalized name has no matching record is deleted. If the
            // database has no files, every local file is deleted.
            localFiles.forEach {
                if (!files.contains(FileUtils.generateFileName(it.nameWithoutExtension).nameWithoutExtension)) {
                    it.delete()
                }
            }
        } catch (e: Exception) {
        }
    }

    fun deleteAppointment(appointment: DbAppointmentFull): Job =
        viewModelScope.launch {
            model.showProgress()

            trackingManager.logEvent(
                TrackingEventImpl.DeleteAppointment,
                mapOf("Source" to TrackingParamValue.MainPage.toString()),
            )

            // File rows reference the record, so they go first or the foreign key stops the delete.
            db.dao().deleteFiles(appointment.files.map { it.name })
            db.dao().deleteAppointment(appointment.appointment.id)

            // Disk files are removed only after both deletes have returned, so a database failure
            // ends the coroutine before any file is touched.
            appointment.files.forEach {
                FileUtils.deleteFile(getApplication(), it.name)
            }

            // The backup runs after the local changes so it includes the deletion, and the
            // progress indicator stays up until it returns.
            runBackupOnce()

            model.hideProgress()
        }

    fun onAcceptTermsClicked() {
        // Only ACCEPTED toggles to NOT_ACCEPTED. Both ERROR and NOT_ACCEPTED move to ACCEPTED, and
        // each change is also saved to prefs.
        if (model.termsState.value == TermsState.ACCEPTED) {
            model.termsState.postValue(TermsState.NOT_ACCEPTED)
            saveTermsAccepted(false)
        } else {
            model.termsState.postValue(TermsState.ACCEPTED)
            saveTermsAccepted(true)
        }
    }

    fun onAcceptTermsErrorExpired() {
        // This clears the error display only and leaves the saved preference as it was.
        model.termsState.postValue(TermsState.NOT_ACCEPTED)
    }

    fun onAcceptTermsError() {
        model.termsState.postValue(TermsState.ERROR)
    }

    private fun saveTermsAccepted(termsAccepted: Boolean) {
        prefs.setAreTermsAccepted(termsAccepted)
    }

    fun getSourcePage(): String =
        if (model.state.value == ScreenState.EMPTY) {
            TrackingParamValue.OnboardingPage.toString()
        } else {
            TrackingParamValue.MainPage.toString()
        }

    fun trackMedcardViewed(skipScreenCheck: Boolean) {
        val screen = model.state.value

        // onMedcardShown passes true, which logs even when the state has not changed. Any state
        // other than EMPTY or READY logs nothing and leaves prevScreen as it was.
        if (prevScreen != screen || skipScreenCheck) {
            when (screen) {
                ScreenState.EMPTY -> {
                    trackingManager.logEvent(
                        TrackingEventImpl.ShowMedcardOnboarding,
                    )
                    prevScreen = screen
                }

                ScreenState.READY -> {
                    trackingManager.logEvent(
                        TrackingEventImpl.ShowMedcard,
                    )
                    prevScreen = screen
                }

                else -> Unit
            }
        }
    }

    fun onAddNewAppointmentClicked() {
        trackingManager.logEvent(
            TrackingEventImpl.ClickNewAppointment,
            mapOf("Source" to getSourcePage()),
        )
    }

    fun onCreateNewAppointmentClicked(type: String) {
        trackingManager.logEvent(
            TrackingEventImpl.CreateNewAppointment,
            mapOf("Type" to type, "Source" to getSourcePage())
        )
    }

    fun onOnboardingPageClicked(position: Int) {
        trackingManager.logEvent(
            TrackingEventImpl.ClickOnOnboardingPage,
            mapOf("Page" to (position + 1).toString()),
        )
    }

    fun onShowAppointmentClicked(type: String) {
        trackingManager.logEvent(
            TrackingEventImpl.ShowAppointment,
            mapOf("Type" to type),
        )
    }

    fun onEditAppointmentClicked() {
        trackingManager.logEvent(
            TrackingEventImpl.EditAppointment,
            mapOf("Source" to TrackingParamValue.MainPage.toString()),
        )
    }

    fun isBackupMenuCanBeVisible(): Boolean {
        // The backup menu shows only on the Google flavor and only once the card has content
        // (READY).
        return FlavorUtils.isGoogle() && model.state.value == ScreenState.READY
    }

    override suspend fun saveFilesAfterPicked() {
        // With no editing id, nothing is saved, but the edited state is still cleared.
        model.editingAppointmentId?.let { savePickedFiles(it) }
        model.clearEditedState()
    }

    fun onAddFileClicked(appointmentId: Long) {
        trackingManager.logEvent(
            TrackingEventImpl.AddFile,
            mapOf("Source" to TrackingParamValue.MainPage.toString()),
        )

        // This must be set before the picker opens, because saveFilesAfterPicked reads it to know
        // where the picked files go.
        model.editingAppointmentId = appointmentId
        model.bottomMenuAddFile.postValue(true)
    }

    fun setStatusBarHeight(height: Int) {
        statusBarHeightMutable.postValue(height)
    }
}
