/*
 * Holds an appointment and its attached files for backup, and turns them back into database rows.
 * toDbAppointment builds the appointment row, and each File builds its own file row.
 */
package by.alreza.skeletApp.medcard.backup.entity

import by.alreza.skeletApp.medcard.common.entity.AppointmentFields
import by.alreza.skeletApp.medcard.db.entity.DbAppointment
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile

internal data class BackupAppointment(
    override val id: Long,
    override val typeId: Long,
    override var subtype: String,
    override var doctor: String?,
    override var place: String?,
    override var note: String?,
    override var date: Long,
    override var time: Long?,
    val files: MutableList<File> = mutableListOf()
) : AppointmentFields {

    data class File(
        val id: Long,
        var name: String
    ) {
        /**
         * The caller supplies the parent appointment id, since File stores no link to its
         * appointment.
         */
        fun toDbAppointmentFile(appointmentId: Long) = DbAppointmentFile(id, appointmentId, name)
    }


    fun toDbAppointment() = DbAppointment(id, typeId, subtype, doctor, place, note, date, time)

}
