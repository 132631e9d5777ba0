/*
 * Helpers that bring files into the app cache, read their bytes and derive checksums from them.
 * Content and network input is copied into `context.cacheDir` under a name taken from the content
 * provider or the `Content-Disposition` header. `fileInDir` checks that name before anything is
 * written, though `saveToCache` builds its path directly. Every helper that takes a
 * `WeakReference<Context>` quietly returns null, an empty list or nothing once the context has
 * been collected.
 */
package ru.lanvidex.z5rbt.data.utils.file_utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.google.gson.GsonBuilder
import okhttp3.ResponseBody
import retrofit2.Response
import ru.lanvidex.z5rbt.data.entity.settings.LogsFile
import ru.lanvidex.z5rbt.data.utils.logging
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.MessageDigest

fun getFileFromCache(url: String): File {
    val path = checkNotNull(Uri.parse(url).path)
    val fileName = path.substring(path.lastIndexOf('/') + 1)
    val fullPath = path.substring(0, path.lastIndexOf('/'))
    return File(fullPath, fileName)
}

fun getFileNameFromUri(uri: Uri, weakContext: WeakReference<Context>): String? {
    val context = weakContext.get() ?: return null
    var fileName: String? = null

    // Only "content" and "file" schemes are resolved; any other scheme yields null.
    if (uri.scheme == "content") {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index != -1) {
                    fileName = cursor.getString(index)
                }
            }
        }
    } else if (uri.scheme == "file") {
        uri.path?.let { fileName = File(it).name }
    }
    return fileName
}

@Throws(IOException::class)
fun getFileByUrl(url: String, weakContext: WeakReference<Context>): File? {
    val context = weakContext.get() ?: return null
    val uri = Uri.parse(url)
    val resolver: ContentResolver = context.contentResolver
    var name = ""

    // If the query finds no row, `name` stays empty and `fileInDir` decides whether that path is
    // accepted.
    resolver.query(uri, null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        }
    }

    val localFile = fileInDir(context.cacheDir, name)

    // Copies the source into the cache file, overwriting any earlier file of the same name.
    resolver.openInputStream(uri)?.use { inputStream ->
        FileOutputStream(localFile).use { outputStream ->
            inputStream.copyTo(outputStream)
        }
    }

    return localFile
}

@Throws(FileNotFoundException::class)
fun getKeysFromFile(url: String, weakContext: WeakReference<Context>): List<String> {
    val keys: MutableList<String> = ArrayList()
    val context = weakContext.get() ?: return keys
    val resolver: ContentResolver = context.contentResolver
    val uri = Uri.parse(url)
    
    resolver.openInputStream(uri)?.use { inputStream ->
        inputStream.bufferedReader().useLines { lines ->
            // The first line is a header
            lines.drop(1).forEach {
                keys.add(it)
            }
        }
    }

    return keys
}

fun fileToByteArray(file: File): ByteArray {
    val buffer = ByteArray(file.length().toInt())
    try {
        BufferedInputStream(FileInputStream(file)).use { buf ->
            buf.read(buffer, 0, buffer.size)
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return buffer
}

/**
 * CRC-16/CCITT with initial value 0xFFFF and polynomial 0x1021, processed MSB first with no final
 * XOR; an empty array returns 0xFFFF.
 */
fun crc16CcittCompact(data: ByteArray): Int {
    var crc = 0xFFFF
    for (b in data) {
        crc = crc xor (b.toInt() shl 8 and 0xff00)
        repeat(8) {
            crc = (if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1) and 0xffff
        }
    }
    return crc
}

/**
 * Compares the fixed current version with `newVersion` part by part, padding the shorter with
 * zeros: "0.1.10" gives 7 vs 10, a negative result; "0.1" gives 7 vs 0, a positive one.
 * Non-numeric parts throw `NumberFormatException`.
 */
private fun compareVersions(newVersion: String): Int {
    val current = "0.1.7".split(".").map { it.toInt() }
    val new = newVersion.split(".").map { it.toInt() }
    val maxLength = maxOf(current.size, new.size)

    for (i in 0 until maxLength) {
        val currentPart = if (i < current.size) current[i] else 0
        val newPart = if (i < new.size) new[i] else 0
        if (currentPart != newPart) return currentPart.compareTo(newPart)
    }
    return 0
}

fun sha256(file: File): String {
    val fileContent: ByteArray = fileToByteArray(file)
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(fileContent)
    // Each byte becomes two lowercase hex digits, giving a 64-character string.
    return hash.joinToString("") { "%02x".format(it) }
}

@Throws(IOException::class)
fun saveFileFromResponse(response: Response<ResponseBody>?, weakContext: WeakReference<Context>) {
    val context = weakContext.get() ?: return
    if (response == null) return
    val fileName = getFileNameFromResponse(response)
    val localFile = fileInDir(context.cacheDir, fileName)

    response.body()?.byteStream()?.use { inputStream ->
        FileOutputStream(localFile).use { outputStream ->
            val buffer = ByteArray(4096)
            var bytesRead: Int
            // Streams the body in 4096-byte chunks, so the whole download is never held in memory.
            while ((inputStream.read(buffer).also { bytesRead = it }) != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }
    }
}

@Throws(IOException::class)
private fun fileInDir(dir: File, name: String): File {
    val file = File(dir, name)
    // Canonical paths resolve ".." and symlinks, so a name such as "../x" lands outside `dir` and
    // is rejected; appending the separator also stops a sibling like "cacheX" from matching the
    // "cache" prefix.
    if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
        throw IOException("Invalid file name: $name")
    }
    return file
}

fun getFileNameFromResponse(response: Response<*>): String {
    val contentDisposition = response.headers()["Content-Disposition"]
    return contentDisposition?.let {
        // For `attachment; filename="fw.tar.gz"` group 1 is "fw.tar.gz"; a missing header or no
        // match falls back to the default name.
        Regex("""filename\s*=\s*['"]?([^'";]+)['"]?""", RegexOption.IGNORE_CASE)
            .find(it)
            ?.groups?.get(1)
            ?.value
    } ?: "default_name.tar.gz"
}

fun saveToCache(weakContext: WeakReference<Context>, fileName: String, data: LogsFile?): File? {
    if (data == null) {
        return null
    }

    val context = weakContext.get() ?: return null
    val cacheDir = context.cacheDir
    try {
        val file = File(cacheDir, fileName)
        FileOutputStream(file).use { fos ->
            val json = GsonBuilder().create().toJson(data, LogsFile::class.java)
            fos.write(json.toByteArray())
        }
        return file
    } catch (e: IOException) {
        logging("FATAL ERROR : ${e.stackTraceToString()}")
    }
    return null
}
