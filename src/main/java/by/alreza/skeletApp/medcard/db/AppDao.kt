/*
 * Room data access for appointments, their types and attached files. LiveData queries are re-run
 * by Room and re-emitted whenever their tables change, while suspend queries return one snapshot.
 * The full-appointment queries load each appointment row first and then fill its type and file
 * list through the relations in DbAppointmentFull.
 */
package by.alreza.skeletApp.medcard.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import by.alreza.skeletApp.medcard.db.entity.DbAppointment
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFull
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType

@Dao
interface AppDao {

    /**
     * With REPLACE, a type whose id already exists overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTypes(types: List<DbAppointmentType>)

    @Query("SELECT * FROM appointment_types ORDER BY title ASC")
    suspend fun getAppointmentTypesSync(): List<DbAppointmentType>

    @Query("SELECT * FROM appointment_types ORDER BY title ASC")
    fun getAppointmentTypes(): LiveData<List<DbAppointmentType>>

    /**
     * Emits null while no type has this id.
     */
    @Query("SELECT * FROM appointment_types WHERE id = :id")
    fun getAppointmentType(id: Long): LiveData<DbAppointmentType?>

    /**
     * Transaction keeps the appointment row and its relation lookups (type and files) consistent
     * across the separate queries Room runs. Only the appointment's columns are selected: with
     * both tables' columns the type's "id" would be read as the appointment id (the cursor maps a
     * repeated name to its last column); the type comes from the relation.
     */
    @Transaction
    @Query("""SELECT appointments.* FROM appointments LEFT JOIN appointment_types 
            ON appointments.type_id = appointment_types.id 
            WHERE appointments.id = :id""")
    fun getFullAppointment(id: Long): LiveData<DbAppointmentFull?>

    /**
     * Same join and relation loading as the single lookup, but for every appointment, newest date
     * first; rows with equal dates have no defined order.
     */
    @Transaction
    @Query("""SELECT appointments.* FROM appointments LEFT JOIN appointment_types 
            ON appointments.type_id = appointment_types.id 
            ORDER BY appointments.appointment_date DESC""")
    fun getFullAppointments(): LiveData<List<DbAppointmentFull>>

    @Transaction
    @Query("""SELECT appointments.* FROM appointments LEFT JOIN appointment_types 
            ON appointments.type_id = appointment_types.id 
            ORDER BY appointments.appointment_date DESC""")
    suspend fun getFullAppointmentsSync(): List<DbAppointmentFull>

    @Query("DELETE FROM appointments")
    suspend fun deleteAllAppointments()

    @Query("DELETE FROM appointments WHERE id = :id")
    suspend fun deleteAppointment(id: Long)

    /**
     * Returns the row id of the inserted row; an id of 0 gets a generated key, and an existing id
     * replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppointment(appointment: DbAppointment): Long

    /**
     * Matches the stored row by primary key; nothing changes if no row has that id.
     */
    @Update
    suspend fun updateAppointment(appointment: DbAppointment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFiles(files: List<DbAppointmentFile>)

    @Query("SELECT * FROM appointment_files")
    suspend fun getAllFiles(): List<DbAppointmentFile>

    /**
     * Removes rows by file name, not by id, so every row that shares a listed name is deleted.
     */
    @Query("DELETE FROM appointment_files WHERE name IN (:files)")
    suspend fun deleteFiles(files: List<String>)

    @Query("SELECT COUNT(id) FROM appointments")
    suspend fun getAppointmentsCount(): Int
}
