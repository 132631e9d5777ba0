/*
 * Splits a file into numbered 230-byte slices and sends them on request for a device update.
 * update rebuilds the slice list, stores its count in sizeChunks and emits a start message through
 * onStartUpdate. After that, slices are requested by index through onGetNextChunk, and each one is
 * answered with a header-prefixed message via onNextChunk. clearedUpdate drops the slices and the
 * count without emitting anything.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.update

import java.io.File

import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.createMessageStartUpdate
import ru.lanvidex.z5rbt.data.utils.file_utils.crc16CcittCompact
import ru.lanvidex.z5rbt.data.utils.file_utils.fileToByteArray
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto

class UpdateManagement(private var onStartUpdate: (ByteArray) -> Unit,
                       private var onNextChunk: (ByteArray) -> Unit
) {

    private val list = arrayListOf<ChunkedFileUpdate>()

    var sizeChunks = 0

    fun update(dataUpdate: DataUpdateDeviceDto, file: File) {
        list.clear()
        // A 500-byte file gives slices of 230, 230 and 40 bytes with indices 0 to 2. An empty file
        // gives no slices, yet the start message still goes out with a count of 0.
        splitByteArray(fileToByteArray(file)).forEachIndexed { index, byteArray ->
            list += ChunkedFileUpdate(byteArray, index)
        }
        sizeChunks = list.size
        onStartUpdate.invoke(createMessageStartUpdate(dataUpdate, file, list.size))
    }

    fun onGetNextChunk(chunkIndex: Int?) {
        if (chunkIndex != null) {
            // A null or out-of-range index is ignored: nothing is sent and no error is reported.
            if (list.size > 0 && chunkIndex in list.indices) {
                onNextChunk.invoke(createMessageChunkUpdate(list[chunkIndex]))
            }
        }
    }

    fun clearedUpdate() {
        list.clear()
        sizeChunks = 0
    }

    // Заголовок чанка: индекс, длина данных и CRC16 (по 2 байта, старший первым), затем данные
    private fun createMessageChunkUpdate(chunk: ChunkedFileUpdate): ByteArray {
        // A full 230-byte slice produces a 236-byte message.
        val res = ByteArray(chunk.byteArray.size + 6)
        var index = 0
        res[index++] = (chunk.index shr 8).toByte()
        res[index++] = (chunk.index and 0xFF).toByte()
        res[index++] = (chunk.byteArray.size shr 8).toByte()
        res[index++] = (chunk.byteArray.size and 0xFF).toByte()
        val crc = crc16CcittCompact(chunk.byteArray)
        res[index++] = (crc shr 8).toByte()
        res[index++] = (crc and 0xFF).toByte()
        chunk.byteArray.copyInto(res, index)
        return res
    }

    private fun splitByteArray(byteArray: ByteArray): List<ByteArray> {
        val partSize = 230
        val parts = mutableListOf<ByteArray>()
        var i = 0
        while (i < byteArray.size) {
            parts.add(byteArray.copyOfRange(i, minOf(i + partSize, byteArray.size)))
            i += partSize
        }
        return parts
    }

}
