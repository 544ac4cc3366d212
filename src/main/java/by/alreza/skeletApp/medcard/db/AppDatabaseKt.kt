@file:JvmName("AppDatabaseKt")

package by.alreza.skeletApp.medcard.db

/**
 * Evaluated once when this file's class is first loaded, so init must already have been called by
 * then.
 */
val db = AppDatabase.getInstance()
