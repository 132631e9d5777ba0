/*
 * Encodes keys into binary chunks and hands them out one per call through onNextChunk.
 * startWriteKeys builds every chunk up front and sends the first one. Each getNextPackage call
 * sends the next chunk. The call after the last chunk empties list and counter and emits null, and
 * an empty key list produces that null at once.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.packages

import ru.lanvidex.z5rbt.data.utils.extensional.hexStringToByteArray
import ru.lanvidex.z5rbt.data.utils.extensional.reverseInPlace
import ru.lanvidex.z5rbt.domain.entity.KeyDto

class ManagementWritePackages(private var onNextChunk: (ByteArray?) -> Unit) {

    val list = arrayListOf<ByteArray>()

    var counter = 0

    fun startWriteKeys(keys: List<KeyDto>) {
        list.clear()
        val preparedBlocksList = createListOfKeys(keys)
        list.addAll(convertBlockToList(preparedBlocksList))
        counter = 0
        getNextPackage()
    }

    fun getNextPackage() {

        val size = list.size

        // counter runs from 0 to size - 1, so with 3 chunks the fourth call takes the else branch
        // and emits null.
        if (counter in 0 until size) {
            onNextChunk.invoke(list[counter])
            counter++
        } else {
            clear()
        }
    }

    /**
     * Drops the same state as clear but emits nothing.
     */
    fun reset() {
        list.clear()
        counter = 0
    }

    private fun clear() {
        list.clear()
        counter = 0
        onNextChunk.invoke(null)
    }

    private fun convertBlockToList(blockList: List<List<ByteArray>>): List<ByteArray> {
        val byteArrays = mutableListOf<ByteArray>()
        blockList.forEach { block ->
            var totalLength = block.sumOf { it.size }
            // One extra byte at index 0 holds the key count, so 204 bytes of keys become a
            // 205-byte chunk.
            totalLength++
            val byte = ByteArray(totalLength)

            byte[0] = block.size.toByte()
            var index = 1

            block.forEach { byteArray ->
                var i = 0
                while (i < byteArray.size) {
                    byte[index] = byteArray[i]
                    index++
                    i++
                }
            }
            byteArrays.add(byte)
        }
        return byteArrays
    }

    private fun createListOfKeys(keys: List<KeyDto>): List<List<ByteArray>> {
        val listList = mutableListOf<List<ByteArray>>()
        var list = mutableListOf<ByteArray>()
        var byteCounter = 0
        keys.forEach {
            // A key costs two header bytes plus one byte per two hex digits, so an 8-digit uid
            // costs 4 + 2 = 6 bytes.
            val keyBytesSize = it.uid.length / 2 + 2

            byteCounter += keyBytesSize

            // With 6-byte keys, 34 fit in 204 bytes. The 35th key reaches 210, so it starts a new
            // block and the running total restarts at that key's own cost.
            if (byteCounter <= 208) {
                list.add(convertKeyToBytes(it))
            } else {
                listList.add(list.toList())
                list = mutableListOf()
                list.add(convertKeyToBytes(it))
                byteCounter = keyBytesSize
            }
        }
        if (list.isNotEmpty()) {
            listList.add(list)
        }
        return listList
    }

    private fun convertKeyToBytes(key: KeyDto): ByteArray {

        val sizeByte = (key.uid.length / 2).toByte()
        // The type and target codes use separate bits, so OR keeps both: type 1 with target 1
        // gives 0x07 or 0x10 = 0x17.
        val value = getTypeByKey(key.type) or processKey(key.target)
        val operationKey = value.toByte()
        var byteArray = byteArrayOf(sizeByte, operationKey)
        byteArray += key.uid.hexStringToByteArray().reverseInPlace()

        return byteArray
    }

    private fun getTypeByKey(type: Int): Int {
        return when (type) {
            1 -> {
                0x07
            }

            2 -> {
                0x01
            }

            else -> {
                0x00
            }
        }
    }

    private fun processKey(x: Int): Int {
        return when (x) {

            0 -> {
                0x08
            }

            1 -> {
                0x10
            }

            2 -> {
                0x18
            }

            else -> {
                0x00
            }
        }
    }
}
