/*
 * Drives an appointment screen that switches between a details mode and an edit mode kept in
 * AppointmentModel. An existing record is opened with loadAppointment and a new one of a given
 * type with loadType; both set the mode, post the starting id and fill autocomplete suggestions
 * from the database. saveAppointment checks the subtype and date, updates or inserts the row,
 * stores picked files and removes deleted ones, then goes back to details or closes. Leaving edit
 * mode compares the inputs with the stored record and asks whether to save when anything differs.
 * Closing is requested by posting true to the model's finish flag.
 */
package by.alreza.skeletApp.medcard.details.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.common.ui.YesNoDialog
import by.alreza.skeletApp.medcard.common.viewmodel.AddFileViewModel
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointment
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentModel.Mode
import by.alreza.skeletApp.utils.FileUtils
import by.alreza.skeletApp.utils.TrackingEventImpl
import by.alreza.skeletApp.utils.TrackingParamValue
import kotlinx.coroutines.launch

class AppointmentViewModel(
    application: Application
) : AddFileViewModel<AppointmentModel>(application) {

    override val model = AppointmentModel()

    /**
     * editMode true opens the record straight in edit mode. The type is not known yet, so
     * suggestions are looked up by the appointment id.
     */
    fun loadAppointment(appointmentId: Long, editMode: Boolean) {
        val mode = if (editMode) Mode.EDIT else Mode.DETAILS
        model.setMode(mode)
        model.initAppointmentId.postValue(appointmentId)
        loadSuggestions(null, appointmentId)
    }

    /**
     * A new appointment always starts in edit mode. A null source is kept as an empty string for
     * the tracking parameter sent when saving.
     */
    fun loadType(typeId: Long, source: String?) {
        model.setMode(Mode.EDIT)
        model.initTypeId.postValue(typeId)
        model.initSource = source ?: ""
        loadSuggestions(typeId, null)
    }

    /**
     * Offers the values of the stored appointments in the inputs. Subtypes come only from
     * appointments of the same type (a specialization is no analysis); doctors and places from all.
     */
    private fun loadSuggestions(typeId: Long?, appointmentId: Long?) {
        viewModelScope.launch {
            val appointments = db.dao().getFullAppointmentsSync().map { it.appointment }
            // For an existing appointment the type is taken from the stored row with that id. If
            // no row matches, type is null and subtypes are filtered against null.
            val type = typeId ?: appointments.firstOrNull { it.id == appointmentId }?.typeId
            model.suggestSubtypes.postValue(
                appointments.filter { it.typeId == type }.map { it.subtype }.filter { it.isNotBlank() }.distinct()
            )
            model.suggestDoctors.postValue(appointments.mapNotNull { it.doctor }.filter { it.isNotBlank() }.distinct())
            model.suggestPlaces.postValue(appointments.mapNotNull { it.place }.filter { it.isNotBlank() }.distinct())
        }
    }

    fun saveAppointment(
        subtype: String,
        doctor: String?,
        place: String?,
        note: String?
    ) {
        val date = getDate()

        // Both invalid flags are posted before returning, so every missing field is marked at once
        // and not only the first.
        if (subtype.isEmpty()) model.subtypeInvalid.postValue(Unit)
        if (date == null) model.dateInvalid.postValue(Unit)
        if (subtype.isEmpty() || date == null) {
            showMessage(R.string.toast_fill_required_fields)
            return
        }

        viewModelScope.launch {
            model.showProgress()
            // A loaded appointment is updated in place. Null means the screen came from loadType,
            // so a new row is inserted from initTypeId, which must already be set or the !!
            // throws.
            val appointment = model.appointment.value
            if (appointment != null) {
                appointment.appointment.apply {
                    this.subtype = subtype
                    this.doctor = doctor
                    this.place = place
                    this.note = note
                    this.date = date
                }
                db.dao().updateAppointment(appointment.appointment)
            } else {
                trackingManager.logEvent(TrackingEventImpl.SaveNewAppointment, mapOf(
                    "Source" to model.initSource
                ))
                val newAppointment = DbAppointment(
                    typeId = model.initTypeId.value!!,
                    subtype = subtype,
                    doctor = doctor,
                    place = place,
                    note = note,
                    date = date
                )
                val newId = db.dao().insertAppointment(newAppointment)
                // The value is set directly rather than posted, so the check just below already
                // sees the new id and attaches files to the inserted row.
                model.initAppointmentId.value = newId
            }
            model.initAppointmentId.value?.let { id ->
                savePickedFiles(id)
                val filesToDelete = model.deletedFiles.value ?: listOf()
                // Database rows are removed first, then the stored files with the same names.
                db.dao().deleteFiles(filesToDelete)
                filesToDelete.forEach { fileName ->
                    FileUtils.deleteFile(getApplication(), fileName)
                }
            }
            model.hideProgress()
            model.clearEditedState()

            // prevMode DETAILS means editing began from the details view, so the screen returns
            // there. Otherwise, as for a new appointment, it closes.
            if (model.prevMode == Mode.DETAILS) {
                model.setMode(Mode.DETAILS)
            } else {
                finish()
            }
        }
    }

    /**
     * In details mode, picked files are stored at once under the current id. In edit mode they
     * stay pending until saveAppointment stores them with the other fields.
     */
    override suspend fun saveFilesAfterPicked() {
        if (model.mode.value == Mode.DETAILS) {
            model.initAppointmentId.value?.let {
                savePickedFiles(it)
            }
            model.clearEditedState()
        }
    }

    fun deleteAppointment() {
        viewModelScope.launch {
            // With no loaded record there is nothing to delete, so the screen only closes.
            val appointment: DbAppointmentFull = model.appointment.value ?: run {
                finish()
                return@launch
            }
            model.showProgress()
            trackingManager.logEvent(TrackingEventImpl.DeleteAppointment, mapOf(
                "Source" to TrackingParamValue.DetailsPage.toString()
            ))
            // File rows reference the record, so they go first or the foreign key stops the delete.
            db.dao().deleteFiles(appointment.files.map { it.name })
            db.dao().deleteAppointment(appointment.appointment.id)
            appointment.files.forEach { file ->
                FileUtils.deleteFile(getApplication(), file.name)
            }
            // Pending deleted and picked files will never be saved now, so they are also removed
            // from storage.
            model.deletedFiles.value?.forEach { fileName ->
                FileUtils.deleteFile(getApplication(), fileName)
            }
            model.pickedFiles.value?.forEach { filePath ->
                FileUtils.deleteFile(getApplication(), filePath)
            }
            runBackupOnce()
            model.hideProgress()
            finish()
        }
    }

    fun onDateChanged(date: Long?) {
        model.editedAppointment.date = date
    }

    /**
     * An edited date takes precedence over the stored one. For example, stored 1000 and edited
     * null gives 1000, while edited 2000 gives 2000.
     */
    fun getDate(): Long? =
        model.editedAppointment.date
            ?: model.appointment.value?.appointment?.date

    fun onBackPressedFromDetails() {
        finish()
    }

    fun onBackPressedFromEdit(
        context: Context,
        subtype: String,
        doctor: String,
        place: String,
        note: String
    ) {
        // Missing stored values compare as empty strings, so an empty field matches a null column.
        // For a new appointment every saved value is empty.
        val savedSubtype = model.appointment.value?.appointment?.subtype ?: ""
        val savedDoctor = model.appointment.value?.appointment?.doctor ?: ""
        val savedPlace = model.appointment.value?.appointment?.place ?: ""
        val savedNote = model.appointment.value?.appointment?.note ?: ""
        val savedDate = model.appointment.value?.appointment?.date
        val editedDate = getDate()
        // Any changed field, a changed date, or pending picked or deleted files leads to the
        // confirmation dialog.
        if (savedSubtype == subtype &&
            savedDoctor == doctor &&
            savedPlace == place &&
            savedNote == note &&
            savedDate == editedDate &&
            (model.pickedFiles.value.isNullOrEmpty() &&
                    model.deletedFiles.value.isNullOrEmpty())
        ) {
            closeView(this)
        } else {
            // Yes saves the current inputs. No deletes the files picked during this edit, which
            // were never stored, and then closes the view.
            YesNoDialog.getInstance(
                context,
                R.string.dialog_confirm_saving,
                confirmLabel = R.string.yes,
                onConfirm = { saveAppointment(subtype, doctor, place, note) },
                discardLabel = R.string.no,
                onDiscard = {
                    model.pickedFiles.value?.forEach { file ->
                        FileUtils.deleteFile(getApplication(), file)
                    }
                    closeView(this)
                },
                themeId = R.style.CustomMaterialAlertDialog
            ).show()
        }
    }

    private fun closeView(viewModel: AppointmentViewModel) {
        // The view returns to details only when a stored record exists and editing began from
        // details. Otherwise the screen finishes.
        if (viewModel.model.appointment.value != null &&
            viewModel.model.prevMode == Mode.DETAILS
        ) {
            viewModel.model.clearEditedState()
            viewModel.model.setMode(Mode.DETAILS)
        } else {
            viewModel.finish()
        }
    }

    private fun finish() {
        model.finish.postValue(true)
    }

    fun onEditClicked() {
        trackingManager.logEvent(TrackingEventImpl.EditAppointment, mapOf(
            "Source" to TrackingParamValue.DetailsPage.toString()
        ))
        // The add-file menu flag is reset before edit mode is shown.
        model.bottomMenuAddFile.value = false
        model.setMode(Mode.EDIT)
    }

    fun onFileDeleted(photo: String) {
        model.addDeletedFile(photo)
    }

    fun onAddFileClicked() {
        // The tracking source is EditMode while editing and DetailsPage in any other mode,
        // including a null mode.
        val trackingValue = when (model.mode.value) {
            Mode.EDIT -> TrackingParamValue.EditMode
            else -> TrackingParamValue.DetailsPage
        }
        trackingManager.logEvent(TrackingEventImpl.AddFile, mapOf(
            "Source" to trackingValue.toString()
        ))
        model.bottomMenuAddFile.postValue(true)
    }
}
