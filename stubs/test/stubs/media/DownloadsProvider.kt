/*
 * Unlike MediaStore, query ignores the projection and sort order and gives only _ID and
 * DISPLAY_NAME, update changes no row and returns 0, and delete goes by the id in the URI,
 * ignoring the selection.
 */
package stubs.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * The host's part: the system's MediaStore Downloads collection (authority "media"), which
 * Robolectric does not have. Rows are kept in memory, their bodies as files in the cache folder;
 * queries match "column = ?" terms joined by AND, as the app writes them.
 */
class DownloadsProvider : ContentProvider() {
    val rows = LinkedHashMap<Long, ContentValues>()
    private var nextId = 1L

    override fun onCreate() = true

    fun file(uri: Uri) = File(context!!.cacheDir, "downloads-${ContentUris.parseId(uri)}")

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        rows[id] = ContentValues(values)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val columns = selection?.split(" AND ")?.map { it.substringBefore("=").trim() } ?: emptyList()
        return MatrixCursor(arrayOf(MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME)).apply {
            rows.filter { (_, row) -> columns.withIndex().all { (i, c) -> row.getAsString(c) == selectionArgs!![i] } }
                .forEach { (id, row) -> addRow(arrayOf<Any?>(id, row.getAsString(MediaStore.Downloads.DISPLAY_NAME))) }
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        file(uri).delete()
        return if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString(MediaStore.Downloads.MIME_TYPE)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
