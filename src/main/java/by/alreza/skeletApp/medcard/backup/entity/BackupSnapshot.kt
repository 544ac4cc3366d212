/*
 * Groups backed-up appointments with their lastUpdated value.
 */
package by.alreza.skeletApp.medcard.backup.entity

internal data class BackupSnapshot(
    val appointments: List<BackupAppointment>,
    val lastUpdated: Long
)
