/*
 * Room database over the appointment, type and file tables, kept as one instance in the companion.
 */
package by.alreza.skeletApp.medcard.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import by.alreza.skeletApp.medcard.db.entity.DbAppointment
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType

@Database(entities = arrayOf(DbAppointment::class, DbAppointmentType::class, DbAppointmentFile::class), version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): AppDao

    companion object {
        private var db: AppDatabase? = null

        /**
         * Must run before getInstance is called or the top-level db is read, otherwise db!!
         * throws; calling it again replaces the instance.
         */
        fun init(context: Context) {
            db = Room.databaseBuilder(context.applicationContext,
                    AppDatabase::class.java, "a103.db").build()
        }

        fun getInstance() = db!!
    }
}

val db = AppDatabase.getInstance()
