/*
 * Answers each request through one synchronized handle call. The call reads the body, gunzipping
 * it when marked, and checks for a bearer header. It then routes by method and path to list,
 * create, resumable upload, get or delete on the in-memory files map, and any exception is
 * answered as a 400.
 */
package stubs.drive

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.GZIPInputStream

/**
 * Stand-in for Google Drive's servers, which cannot be reached here: a small working server on the
 * loopback interface that serves the Drive v3 calls the app's DriveRepository makes - files list
 * (the q forms `field = 'x'`, `'id' in parents`, joined by and/or), create with metadata only,
 * create with media through a resumable upload, get with alt=media (under /download as the client
 * asks for it), and delete. Files are kept in
 * memory for the server's lifetime. Point DriveRepository.rootUrl at [rootUrl] to use it.
 */
class DriveServer private constructor(private val server: HttpServer) {

    class StoredFile(
        val id: String,
        val name: String,
        val mimeType: String,
        val parents: List<String>,
        var content: ByteArray = ByteArray(0),
    )

    private val gson = Gson()
    private val files = LinkedHashMap<String, StoredFile>()
    private val uploads = HashMap<String, Pair<JsonObject, ByteArray>>()

    val rootUrl: String
        get() = server.address.address.let { if (it is Inet6Address) "[${it.hostAddress}]" else it.hostAddress }
            .let { "http://$it:${server.address.port}/" }

    /** The files inside the folder with this name, in creation order. */
    @Synchronized
    fun filesIn(folderName: String): List<StoredFile> {
        val folder = files.values.firstOrNull { it.name == folderName && it.mimeType == FOLDER } ?: return emptyList()
        return files.values.filter { folder.id in it.parents }
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val query = parseQuery(ex.requestURI.rawQuery)
        // the Google client gzips request bodies unless told not to
        val body = if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") {
            GZIPInputStream(ex.requestBody).readBytes()
        } else {
            ex.requestBody.readBytes()
        }
        // Only the header's form is checked, so any bearer token is accepted, where Drive rejects
        // a token that is not valid.
        if (ex.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            return reply(ex, 401, error(401, "Login Required"))
        }
        // media downloads come under /download, the rest under the API path
        val filePath = path.removePrefix("/download")
        val fileId = filePath.removePrefix("$FILES_PATH/").takeIf { filePath.startsWith("$FILES_PATH/") }
        when {
            ex.requestMethod == "GET" && path == FILES_PATH -> {
                val matcher = query["q"]?.let { Query(it) }
                // Unlike Drive, whose default space is drive, a list without spaces=appDataFolder
                // also returns app-data files, and every match comes in one reply with no paging
                // or nextPageToken.
                val list = files.values
                    .filter { query["spaces"] != APP_DATA || inAppData(it) }
                    .filter { matcher == null || matcher.matches(it) }
                reply(ex, 200, gson.toJson(mapOf("kind" to "drive#fileList", "files" to list.map(::json))))
            }
            ex.requestMethod == "POST" && path == FILES_PATH ->
                reply(ex, 200, gson.toJson(json(store(gson.fromJson(String(body), JsonObject::class.java), null))))
            ex.requestMethod == "POST" && path == UPLOAD_PATH && query["uploadType"] == "resumable" -> {
                val uploadId = UUID.randomUUID().toString()
                val meta = gson.fromJson(String(body).ifEmpty { "{}" }, JsonObject::class.java)
                ex.requestHeaders.getFirst("X-Upload-Content-Type")?.let {
                    if (!meta.has("mimeType")) meta.addProperty("mimeType", it)
                }
                uploads[uploadId] = meta to ByteArray(0)
                ex.responseHeaders.add("Location", "$rootUrl${UPLOAD_PATH.drop(1)}?uploadType=resumable&upload_id=$uploadId")
                reply(ex, 200, "")
            }
            ex.requestMethod == "PUT" && path == UPLOAD_PATH && uploads.containsKey(query["upload_id"]) -> {
                val uploadId = query["upload_id"]!!
                val (meta, received) = uploads.getValue(uploadId)
                val all = received + body
                // "bytes a-b/total" or "bytes */total"; a chunk short of the total asks for more.
                val total = ex.requestHeaders.getFirst("Content-Range")?.substringAfter('/')?.toLongOrNull()
                if (total != null && all.size < total) {
                    uploads[uploadId] = meta to all
                    ex.responseHeaders.add("Range", "bytes=0-${all.size - 1}")
                    return reply(ex, 308, "")
                }
                uploads.remove(uploadId)
                reply(ex, 200, gson.toJson(json(store(meta, all))))
            }
            ex.requestMethod == "GET" && fileId != null -> {
                val file = files[fileId] ?: return reply(ex, 404, error(404, "File not found: $fileId"))
                if (query["alt"] == "media") {
                    ex.responseHeaders.add("Content-Type", file.mimeType)
                    ex.sendResponseHeaders(200, if (file.content.isEmpty()) -1 else file.content.size.toLong())
                    ex.responseBody.use { it.write(file.content) }
                } else {
                    reply(ex, 200, gson.toJson(json(file)))
                }
            }
            ex.requestMethod == "DELETE" && fileId != null -> {
                if (!files.containsKey(fileId)) return reply(ex, 404, error(404, "File not found: $fileId"))
                delete(fileId)
                ex.sendResponseHeaders(204, -1)
                ex.close()
            }
            else -> reply(ex, 400, error(400, "Not served: ${ex.requestMethod} $path"))
        }
    }

    private fun store(meta: JsonObject, content: ByteArray?): StoredFile {
        val parents = meta.getAsJsonArray("parents")?.map { it.asString }
        val file = StoredFile(
            id = UUID.randomUUID().toString().replace("-", ""),
            name = meta.get("name")?.asString ?: "Untitled",
            mimeType = meta.get("mimeType")?.asString ?: "application/octet-stream",
            parents = parents ?: listOf("root"),
            content = content ?: ByteArray(0),
        )
        files[file.id] = file
        return file
    }

    /** As on Drive, deleting a folder deletes what it holds. */
    private fun delete(id: String) {
        files.remove(id)
        files.values.filter { id in it.parents }.map { it.id }.forEach(::delete)
    }

    private fun inAppData(file: StoredFile): Boolean =
        file.parents.any { it == APP_DATA || files[it]?.let(::inAppData) == true }

    /**
     * The fields parameter is ignored, so every reply carries parents and, for non-folders, size,
     * which Drive returns only when fields asks for them.
     */
    private fun json(file: StoredFile): Map<String, Any> =
        mutableMapOf<String, Any>(
            "kind" to "drive#file", "id" to file.id, "name" to file.name,
            "mimeType" to file.mimeType, "parents" to file.parents,
        ).apply { if (file.mimeType != FOLDER) put("size", file.content.size.toString()) }

    private fun error(code: Int, message: String) =
        gson.toJson(mapOf("error" to mapOf("code" to code, "message" to message)))

    private fun reply(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        if (bytes.isNotEmpty()) ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        } ?: emptyMap()

    /**
     * Drive's q language, as far as the app uses it: terms `name = 'x'`, `mimeType = 'x'` (also
     * `!=`) and `'x' in parents`, joined by `and` (binding tighter) and `or`.
     */
    private class Query(q: String) {
        private val tokens = tokenize(q)
        private val orGroups: List<List<(StoredFile) -> Boolean>>

        init {
            val groups = mutableListOf(mutableListOf<(StoredFile) -> Boolean>())
            var i = 0
            while (i < tokens.size) {
                val (term, next) = term(i)
                groups.last() += term
                i = next
                if (i < tokens.size) {
                    when (tokens[i].lowercase()) {
                        "and" -> {}
                        "or" -> groups += mutableListOf<(StoredFile) -> Boolean>()
                        else -> throw IllegalArgumentException("Invalid query: $q")
                    }
                    i++
                }
            }
            orGroups = groups
        }

        fun matches(file: StoredFile) = orGroups.any { group -> group.all { it(file) } }

        private fun term(i: Int): Pair<(StoredFile) -> Boolean, Int> {
            val first = tokens[i]
            if (first.startsWith("'")) {
                val value = first.drop(1)
                require(tokens[i + 1] == "in" && tokens[i + 2] == "parents") { "Invalid term at $first" }
                return { f: StoredFile -> value in f.parents } to i + 3
            }
            val op = tokens[i + 1]
            val value = tokens[i + 2].also { require(it.startsWith("'")) }.drop(1)
            val field: (StoredFile) -> String = when (first) {
                "name" -> { f -> f.name }
                "mimeType" -> { f -> f.mimeType }
                else -> throw IllegalArgumentException("Field not served: $first")
            }
            return when (op) {
                "=" -> { f: StoredFile -> field(f) == value }
                "!=" -> { f: StoredFile -> field(f) != value }
                else -> throw IllegalArgumentException("Operator not served: $op")
            } to i + 3
        }

        /** Words and operators as they are; a quoted string becomes ' + its unescaped text. */
        private fun tokenize(q: String): List<String> {
            val out = mutableListOf<String>()
            var i = 0
            while (i < q.length) {
                val c = q[i]
                when {
                    c.isWhitespace() -> i++
                    c == '\'' -> {
                        val sb = StringBuilder("'")
                        i++
                        while (q[i] != '\'') {
                            if (q[i] == '\\') i++
                            sb.append(q[i++])
                        }
                        i++
                        out += sb.toString()
                    }
                    c == '=' -> { out += "="; i++ }
                    c == '!' -> { out += "!="; i += 2 }
                    else -> {
                        val start = i
                        while (i < q.length && (q[i].isLetterOrDigit() || q[i] == '_')) i++
                        out += q.substring(start, i)
                    }
                }
            }
            return out
        }
    }

    companion object {
        private const val FILES_PATH = "/drive/v3/files"
        private const val UPLOAD_PATH = "/upload/drive/v3/files"
        private const val APP_DATA = "appDataFolder"
        private const val FOLDER = "application/vnd.google-apps.folder"

        /** Starts a server on a free port of the loopback interface. */
        fun start(): DriveServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            return DriveServer(http).also { drive ->
                http.createContext("/") { ex ->
                    try {
                        drive.handle(ex)
                    } catch (e: Exception) {
                        drive.reply(ex, 400, drive.error(400, e.toString()))
                    }
                }
                http.start()
            }
        }
    }
}
