package ru.lanvidex.z5rbt.data.utils.file_utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.lang.ref.WeakReference
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.KeyDto

/**
 * The keys file: a header line, then one key a line as "uid,type,target,name", the uid in HEX.
 * The name comes last, so it may hold commas.
 */
class CSVManager(private val context: Context) {

    /** Writes the keys to cacheDir/data_<ms>.csv, which clearCache removes. */
    fun saveKeysToCsv(keys: List<KeyDto>?): File {
        val file = File(context.cacheDir, "data_${System.currentTimeMillis()}.csv")
        file.bufferedWriter(Charsets.UTF_8).use { out ->
            out.write(HEADER)
            out.newLine()
            keys?.forEach { key ->
                out.write("${key.uid},${key.type},${key.target},${key.name}")
                out.newLine()
            }
        }
        return file
    }

    /**
     * Reads the keys from the file at [url] (a content or file URI). The header line is skipped,
     * and a malformed line is refused: it is logged and left out, the other keys are read.
     */
    fun readCsv(url: String, weakContext: WeakReference<Context>): List<KeyDto> {
        val context = weakContext.get() ?: return emptyList()
        val keys = mutableListOf<KeyDto>()
        context.contentResolver.openInputStream(Uri.parse(url))?.use { input ->
            input.bufferedReader(Charsets.UTF_8).useLines { lines ->
                lines.drop(1).forEachIndexed { index, line ->
                    if (line.isBlank()) return@forEachIndexed
                    val key = parseLine(line)
                    if (key == null) {
                        logging("CSVManager.readCsv: malformed line ${index + 2}: $line")
                    } else {
                        keys += key
                    }
                }
            }
        }
        return keys
    }

    private fun parseLine(line: String): KeyDto? {
        val parts = line.split(",", limit = 4)
        if (parts.size != 4) return null
        val uid = parts[0].trim()
        if (!HEX_UID.matches(uid)) return null
        val type = parts[1].trim().toIntOrNull() ?: return null
        val target = parts[2].trim().toIntOrNull() ?: return null
        if (type !in 0 until KeyDto.TYPE_COUNT || target !in 0..2) return null
        return KeyDto(
            name = parts[3].trim(),
            uid = uid.uppercase(),
            type = type,
            target = target,
        )
    }

    private companion object {
        const val HEADER = "uid,type,target,name"
        // Up to 7 bytes, as the key table stores them (padded to 14 digits).
        val HEX_UID = Regex("^[0-9A-Fa-f]{2,14}$")
    }
}
