package by.alreza.skeletApp.medcard

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.core.content.FileProvider
import by.alreza.skeletApp.medcard.backup.freshMedcard
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointment
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.utils.FileUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * An empty medcard with the three built-in types, and the device's MIME table for our files.
 * Robolectric runs every test's app in one JVM: the file provider keeps the first app's folders in
 * a static cache, which a real process never outlives.
 */
fun medcardWithTypes(context: Context) {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // The file provider cache is cleared first, then freshMedcard empties the medcard, and then
    // the three types with ids 1 to 3 are added.
    freshMedcard(context)
    runBlocking {
        db.dao().insertTypes(listOf(
            DbAppointmentType(1, "Doctor visit"), DbAppointmentType(2, "Analysis"), DbAppointmentType(3, "Diagnostics")
        ))
    }
    // Robolectric's MIME map starts empty. Without these entries, lookups for the test files'
    // extensions find no type.
    shadowOf(MimeTypeMap.getSingleton()).apply {
        addExtensionMimeTypeMapping("jpg", "image/jpeg")
        addExtensionMimeTypeMapping("pdf", "application/pdf")
        addExtensionMimeTypeMapping("txt", "text/plain")
    }
}

/**
 * Returns the new appointment's id; passing 0 lets the database assign one. Each .jpg file gets a
 * real 40x30 JPEG, and every other file gets two bytes.
 */
fun appointment(context: Context, typeId: Long, subtype: String, date: Long, files: List<String> = emptyList(),
                doctor: String? = "Dr. Smith", place: String? = "City clinic"): Long = runBlocking {
    val id = db.dao().insertAppointment(DbAppointment(0, typeId, subtype, doctor, place, "note", date))
    db.dao().insertFiles(files.map { DbAppointmentFile(0, id, it) })
    // FileUtils.getFile must resolve a path for each name, or the !! throws.
    files.forEach { FileUtils.getFile(context, it)!!.writeBytes(if (it.endsWith(".jpg")) jpeg() else byteArrayOf(1, 2)) }
    id
}

fun jpeg(): ByteArray = java.io.ByteArrayOutputStream().also {
    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
}.toByteArray()

/** A file another app would hand over, in the cache folder the file provider serves. */
fun sourceFile(context: Context, name: String, body: ByteArray): File =
    File(context.cacheDir, name).apply { writeBytes(body) }

/**
 * Unlike LaunchApp's collector, this keeps blank texts too, in the order of the view tree.
 */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
