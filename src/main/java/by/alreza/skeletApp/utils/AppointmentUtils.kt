package by.alreza.skeletApp.utils

import android.content.Context
import by.alreza.skeletApp.medcard.db.db

object AppointmentUtils {

    /**
     * Empties the medcard before a restore writes its own rows, or after a cancelled restore.
     * File rows go first because they reference their appointments; the stored files go with them.
     */
    suspend fun deleteAllAppointments(context: Context) {
        val files = db.dao().getAllFiles()
        // Deleting a file that is already gone only returns false, so missing files do not stop
        // the wipe.
        files.forEach { FileUtils.deleteFile(context, it.name) }
        db.dao().deleteFiles(files.map { it.name })
        db.dao().deleteAllAppointments()
    }
}
