/*
 * Room row that links a stored file name to its appointment; appointment_id must match an existing
 * appointments row.
 */
package by.alreza.skeletApp.medcard.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "appointment_files",
        foreignKeys = [
            ForeignKey(entity = DbAppointment::class, parentColumns = ["id"], childColumns = ["appointment_id"])],
        indices = [Index("appointment_id")])
/**
 * id has no default, so callers pass 0 to have Room generate it on insert.
 */
data class DbAppointmentFile (
        @PrimaryKey(autoGenerate = true) val id: Long,
        @ColumnInfo(name = "appointment_id") val appointmentId: Long,
        @ColumnInfo(name = "name") var name: String
)
