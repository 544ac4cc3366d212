/*
 * Derives one screen state from the inherited progress pair and the appointment list the DAO
 * provides, and holds terms status, info hints and the id of the appointment being edited for the
 * screen to read and set.
 */
package by.alreza.skeletApp.medcard.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import by.alreza.skeletApp.medcard.common.ui.infohint.InfoHintModel
import by.alreza.skeletApp.medcard.common.viewmodel.AddFileModel
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType

class MedCardModel : AddFileModel() {
    /**
     * Null means no appointment is being edited; clearEditedState resets it.
     */
    var editingAppointmentId: Long? = null
    val termsState = MutableLiveData<TermsState>()
    val appointmentTypes = db.dao().getAppointmentTypes()
    val appointments = db.dao().getFullAppointments()
    val state = MediatorLiveData<ScreenState>().apply {
        // Runs whenever either source emits, and LOADING outranks EMPTY. A list that has not
        // loaded yet (null value) gives READY, not EMPTY.
        fun update() {
            this.postValue(
                when {
                    progress.value?.first == true -> ScreenState.LOADING
                    appointments.value?.isEmpty() == true -> ScreenState.EMPTY
                    else -> ScreenState.READY
                }
            )
        }
        this.addSource(progress) { update() }
        this.addSource(appointments) { update() }
    }
    val infoHint = MutableLiveData<InfoHintModel>()

    fun clearEditedState() {
        editingAppointmentId = null
        // Also resets the inherited AddFileModel state, so both are cleared together.
        resetState()
    }

    enum class TermsState {
        NOT_ACCEPTED, ACCEPTED, ERROR
    }

    enum class ScreenState {
        LOADING, EMPTY, READY
    }
}
