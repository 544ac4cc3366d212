/*
 * An appointment with its type, matched by type_id, and every file row whose appointment_id equals
 * its id, as Room loads it.
 */
package by.alreza.skeletApp.medcard.db.entity

import androidx.room.Embedded
import androidx.room.Relation

data class DbAppointmentFull (
        @Embedded val appointment: DbAppointment,

        @Relation(parentColumn = "type_id", entityColumn = "id")
        val type: DbAppointmentType,

        @Relation(parentColumn = "id", entityColumn = "appointment_id")
        val files: List<DbAppointmentFile>
)
