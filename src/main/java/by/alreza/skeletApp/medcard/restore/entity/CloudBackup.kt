/*
 * Holds one cloud backup and formats its update time.
 */
package by.alreza.skeletApp.medcard.restore.entity

import org.joda.time.DateTime

data class CloudBackup(
    val folderId: String,
    val name: String,
    val lastUpdated: DateTime
) {
    /**
     * MMMM prints the full month name.
     */
    fun printTime() = lastUpdated.toString("d MMMM YYYY, HH:mm")
}
