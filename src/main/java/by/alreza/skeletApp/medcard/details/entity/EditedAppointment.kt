package by.alreza.skeletApp.medcard.details.entity

/**
 * Holds the date of the appointment being edited.
 */
class EditedAppointment(var date: Long? = null) {

    /**
     * Resets the edited date to null so a later edit starts with no date.
     */
    fun clear() {
        date = null
    }
}
