/*
 * Holds the state of a screen that shows or edits one appointment. Setting initAppointmentId or
 * initTypeId starts a database lookup. type takes its value from the loaded appointment or from
 * the looked-up type, whichever arrived last. photos is rebuilt whenever the stored, picked or
 * deleted files change, and clearEditedState empties the edits and the deleted list.
 */
package by.alreza.skeletApp.medcard.details.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import by.alreza.skeletApp.medcard.common.viewmodel.AddFileModel
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.medcard.details.entity.EditedAppointment

class AppointmentModel : AddFileModel() {
    var prevMode: Mode? = null
    val initAppointmentId = MutableLiveData<Long>()
    val initTypeId = MutableLiveData<Long>()
    var initSource = ""

    /**
     * The query reruns for each new id posted to initTypeId, and nothing loads until an id is set.
     */
    private val initType = Transformations.switchMap(initTypeId) { typeId ->
        db.dao().getAppointmentType(typeId)
    }
    val appointment = Transformations.switchMap(initAppointmentId) { appointmentId ->
        db.dao().getFullAppointment(appointmentId)
    }

    /**
     * The last source to emit wins, and an appointment that is null posts a null type.
     */
    val type = MediatorLiveData<DbAppointmentType>().apply {
        addSource(appointment) {
            postValue(it?.type)
        }
        addSource(initType) {
            postValue(it)
        }
    }
    val mode = MutableLiveData<Mode>()
    fun setMode(mode: Mode) {
        // This reads the current value before posting, so prevMode holds the mode being left,
        // because postValue applies later.
        prevMode = this.mode.value
        this.mode.postValue(mode)
    }
    val finish = MutableLiveData<Boolean>()

    val editedAppointment = EditedAppointment()
    val suggestSubtypes = MutableLiveData<List<String>>()
    val suggestDoctors = MutableLiveData<List<String>>()
    val suggestPlaces = MutableLiveData<List<String>>()

    val subtypeInvalid = MutableLiveData<Unit>()
    val dateInvalid = MutableLiveData<Unit>()

    val deletedFiles = MutableLiveData<List<String>>()
    fun addDeletedFile(file: String) {
        // A new list is posted each time and duplicates are kept, so adding "a" twice gives
        // ["a","a"].
        val lst = deletedFiles.value?.toMutableList() ?: mutableListOf()
        lst.add(file)
        deletedFiles.postValue(lst)
    }

    fun clearEditedState() {
        editedAppointment.clear()
        deletedFiles.postValue(emptyList())
        resetState()
    }

    // Stored files plus picked files, minus the ones marked as deleted
    val photos = MediatorLiveData<List<String>>().apply {
        addSource(appointment) {
            val photos = it?.files?.map { it.name } ?: emptyList()
            // Subtracting a list removes every matching entry, so stored [a,b] plus picked [c]
            // minus deleted [b] gives [a,c].
            postValue(photos + (pickedFiles.value ?: listOf()) - (deletedFiles.value ?: listOf()))
        }
        addSource(pickedFiles) { fromPicked ->
            val photos = appointment.value?.files?.map { it.name } ?: emptyList()
            postValue(photos + fromPicked - (deletedFiles.value ?: listOf()))
        }
        addSource(deletedFiles) { fromDeleted ->
            val photos = appointment.value?.files?.map { it.name } ?: emptyList()
            postValue(photos + (pickedFiles.value ?: listOf()) - fromDeleted)
        }
    }

    enum class Mode {
        EDIT, DETAILS
    }
}
