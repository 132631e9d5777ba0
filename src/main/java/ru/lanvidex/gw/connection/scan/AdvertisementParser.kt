/*
 * Splits a raw BLE advertisement payload into length-type-value records and reads device fields
 * out of them. parseBLEAdvertiseData runs first. getUUid, getBootMode and getFmVersion each take
 * the first type 0xFF record of a given length and read fixed byte offsets from it. They return an
 * empty string or false when no such record exists.
 */
package ru.lanvidex.gw.connection.scan

import kotlin.experimental.and

fun parseBLEAdvertiseData(data: ByteArray?): List<BLEAdvertiseData> {
    val result = mutableListOf<BLEAdvertiseData>()

    if (data == null) return result
    var offset = 0
    while (offset < data.size) {
        if (offset + 2 > data.size) break // Недостаточно данных для чтения длины и типа

        val length = data[offset].toInt() and 0xFF
        if (length == 0) break // Конец AD структур

        val typeByte = data[offset + 1]
        offset += 2

        // Length counts the type byte, so the value has length - 1 bytes, and a record cut short
        // by the end of the array is dropped. For example, 02 01 06 gives type 0x01 and data [06],
        // and the offset moves from 0 to 3.
        if (offset + length - 1 > data.size) break

        val dataBytes = data.copyOfRange(offset, offset + length - 1)

        result.add(
            BLEAdvertiseData(
                type = typeByte,
                length = length,
                data = dataBytes
            )
        )

        offset += length - 1
    }
    return result
}

fun getUUid(list: List<BLEAdvertiseData>): String {
    return list
        .firstOrNull { it.type == 0xFF.toByte() && it.length == 0x10 }
        ?.data
        ?.copyOfRange(6, 14)
           ?.joinToString(separator = "") { "%02X".format(it and 0xFF.toByte()) }
        ?: ""
}

fun getBootMode(list: List<BLEAdvertiseData>): Boolean {
    return list
        .firstOrNull { it.type == 0xFF.toByte() && it.length == 0x10 }
        ?.let {
            (it.data[14].toUInt() and 0xFF.toUInt()) == 0x00u
        } ?: false
}

fun getFmVersion(list: List<BLEAdvertiseData>): String {
    return list
        .firstOrNull { it.type == 0xFF.toByte() && it.length == 0x1B }
        ?.let {
            val major = it.data[12].toUInt() and 0xFFu
            val minor = it.data[13].toUInt() and 0xFFu
            val build = it.data[14].toUInt() and 0xFFu

            return "$major.$minor.$build"
        } ?: ""
}

fun toHex(bytes: ByteArray): String {
    return bytes.joinToString("") { String.format("%02X", it.toInt() and 0xFF) }
}
