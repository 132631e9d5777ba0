package ru.lanvidex.z5rbt.data.utils

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import ru.lanvidex.z5rbt.data.entity.MetaDataUpdate
import ru.lanvidex.z5rbt.data.utils.file_utils.getFileNameFromUri
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto

class UnzipUtils() {

    private val gson = Gson()

    /**
     * Обрабатывает zip-архив по указанному URI.
     *
     * Распаковывает архив в кэш приложения, находит в нём JSON и BIN файлы
     * и формирует результат в виде [DataUpdateDeviceDto].
     *
     * @param url URI zip-файла
     *
     * @return [DataUpdateDeviceDto] с информацией об обновлении или `null`, если:
     *         - контекст уже недоступен
     *         - URI не указывает на zip-файл
     *
     * @throws IllegalArgumentException если архив не содержит BIN файл
     */
    fun processArchiveInCache(url: String, weakContext: WeakReference<Context>): DataUpdateDeviceDto? {

        weakContext.get()?.let { context ->
            val uri = Uri.parse(url)
            val fileName = getFileNameFromUri(uri, weakContext)
            // Any name containing ".zip" anywhere passes this check.
            if (fileName != null && fileName.contains(".zip")) {
                val unzipFiles = unzipUriToCache(
                    uri = uri,
                    context = context
                )

                // If there is no JSON file, jsonFile is null and the version and release fields of
                // the result stay null. A missing BIN file, by contrast, makes getFileUrl throw.
                val jsonFile = unzipFiles.find { it.name.endsWith(".json") }
                val meta = readJsonFile(jsonFile)

                val binFile =  unzipFiles.find { it.name.endsWith(".bin") }
                val fileUrl = getFileUrl(binFile)
                return DataUpdateDeviceDto(
                    urlFm = fileUrl,
                    fmVersion = meta?.fm,
                    dateRelease = meta?.release,
                    size = binFile?.length(),
                )
            } else {
                return null
            }
        } ?: return null
    }

    /**
     * Deletes three kinds of top-level cache entries: "data_…csv" files, "logs.json" and every
     * "unzipped_" folder left by unzipUriToCache. Since && binds tighter than ||, the ".csv"
     * suffix applies only to the "data_" prefix.
     */
    fun clearCache(weakContext: WeakReference<Context>) {
        weakContext.get()?.let { context ->
            val cacheDir = context.cacheDir
            cacheDir.listFiles()?.forEach { file ->
                if (file.name.startsWith("data_") && file.name.endsWith(".csv") ||
                    file.name == "logs.json" ||
                    file.name.startsWith("unzipped_")) {
                    file.deleteRecursively()
                }
            }
        }
    }

    private fun unzipUriToCache(
        uri: Uri,
        context: Context
    ): List<File> {
        val files = mutableListOf<File>()
        val inputStream = getContentResolverInputStream(context, uri)
        val cacheDir = context.cacheDir
        // The timestamp gives each run its own folder, so an earlier unpack is not overwritten.
        val outputDir = File(cacheDir, "unzipped_${System.currentTimeMillis()}")
        outputDir.mkdirs()

        // use closes the zip stream, and with it the content resolver stream, even when an entry
        // fails midway.
        ZipInputStream(inputStream).use { zipStream ->
            var entry: ZipEntry? = zipStream.nextEntry
            while (entry != null) {
                val entryName = entry.name
                // Each path is checked before anything is written, so one bad entry stops
                // extraction with an IOException and leaves the entries already written on disk.
                val outFile = validateAndCreateFile(outputDir, entryName)

                if (entry.isDirectory) {
                    outFile.mkdirs()
                } else {
                    // Parent folders are created here because an archive can list a nested file
                    // without a separate directory entry for it.
                    outFile.parentFile?.mkdirs()
                    FileOutputStream(outFile).use { fileOut ->
                        zipStream.copyTo(fileOut)
                    }
                    // Only regular files are returned; directory entries are created but not
                    // listed.
                    files += outFile
                }
                zipStream.closeEntry()
                entry = zipStream.nextEntry
            }
        }
        return files
    }

    @Throws(IOException::class)
    private fun getContentResolverInputStream(context: Context, uri: Uri): InputStream {
        // Every failure surfaces as IOException. The null-stream IOException thrown here is itself
        // caught by the final Exception clause and wrapped again.
        return try {
            context.contentResolver.openInputStream(uri)
                ?: throw IOException("ContentResolver вернул null для URI: $uri")
        } catch (e: FileNotFoundException) {
            throw IOException("Файл не найден: ${e.message}", e)
        } catch (e: SecurityException) {
            throw IOException("Нет разрешения на чтение файла. URI: $uri", e)
        } catch (e: Exception) {
            throw IOException("Ошибка при получении InputStream для URI: $uri", e)
        }
    }

    @Throws(IOException::class)
    private fun validateAndCreateFile(outputDir: File, fileName: String): File {
        val outFile = File(outputDir, fileName)
        val canonicalOutputDir = outputDir.canonicalPath
        val canonicalOutFile = outFile.canonicalPath

        // Валидация на Zip Slip уязвимость
        if (!canonicalOutFile.startsWith("$canonicalOutputDir${File.separator}")) {
            throw IOException(
                "Zip Slip атака предотвращена: $fileName пытается выйти " +
                        "за пределы целевой директории"
            )
        }
        return outFile
    }

    private fun readJsonFile(jsonFile: File?): MetaDataUpdate? {
        return gson.fromJson(jsonFile?.readText(), MetaDataUpdate::class.java)
    }

    private fun getFileUrl(binFile: File?): String {

        require(binFile != null && binFile.exists()) { "BIN файл не найден" }

        return "file://${binFile.absolutePath}"
    }

}
