/*
 * Room row for one appointment, with Joda-Time helpers that join its separately stored day and
 * time into one value and format it.
 */
package by.alreza.skeletApp.medcard.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import by.alreza.skeletApp.medcard.common.entity.AppointmentFields
import org.joda.time.DateTime

/**
 * type_id has to reference an existing appointment_types row; the index serves that check and the
 * type relation.
 */
@Entity(tableName = "appointments",
        foreignKeys = [
            ForeignKey(entity = DbAppointmentType::class, parentColumns = ["id"], childColumns = ["type_id"])],
        indices = [Index("type_id")])
data class DbAppointment (
        @PrimaryKey(autoGenerate = true) override val id: Long = 0,
        @ColumnInfo(name = "type_id") override val typeId: Long,
        @ColumnInfo(name = "subtype") override var subtype: String,
        @ColumnInfo(name = "doctor") override var doctor: String?,
        @ColumnInfo(name = "place") override var place: String?,
        @ColumnInfo(name = "note") override var note: String?,

        @ColumnInfo(name = "appointment_date") override var date: Long,
        @ColumnInfo(name = "appointment_time") override var time: Long? = null
) : AppointmentFields {
        companion object {
                const val FORMAT_DATE = "d MMMM YYYY"
                const val FORMAT_TIME = "HH:mm"
        }
        /**
         * Without a time it shows only day, month name and year; with a time it appends ", HH:mm".
         */
        val dateTimeString
                get() = dateTime.toString(if (time == null) FORMAT_DATE else "$FORMAT_DATE, $FORMAT_TIME")
        /**
         * Keeps the calendar day of date and takes the time of day from time, both read as
         * millisecond instants in the default time zone.
         */
        val dateTime
                get() = DateTime(date).withTime(DateTime(time ?: 0L).toLocalTime())
}
