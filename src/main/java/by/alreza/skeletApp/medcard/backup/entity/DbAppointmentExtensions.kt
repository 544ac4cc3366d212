/*
 * Converts a database appointment to backup form; its files list starts empty.
 */
package by.alreza.skeletApp.medcard.backup.entity

import by.alreza.skeletApp.medcard.db.entity.DbAppointment

internal fun DbAppointment.toBackupAppointment() = BackupAppointment(
    id, typeId, subtype, doctor, place, note, date, time
)
