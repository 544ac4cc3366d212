package by.alreza.skeletApp.medcard.backup.repo

/**
 * Filename and MIME type used for the backup archive.
 */
const val ZIP_FILENAME = "103_backup.zip"
const val ZIP_MIME_TYPE = "application/zip"
