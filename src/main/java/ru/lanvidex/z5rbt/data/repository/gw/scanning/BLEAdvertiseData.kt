/*
 * Holds one parsed advertising record: its type byte, the length byte read from the packet and the
 * payload bytes. parseBLEAdvertiseData builds these records, and the getters search them by type
 * and length.
 */
package ru.lanvidex.z5rbt.data.repository.gw.scanning

import ru.lanvidex.z5rbt.data.utils.extensional.toHexString

data class BLEAdvertiseData(
    val type: Byte,
    val length: Int,
    val data: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BLEAdvertiseData

        if (type != other.type) return false
        if (length != other.length) return false
        // Arrays are compared by content, so equal payloads held in different arrays still match.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + length
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "BLEAdvertiseData(type=${type.toHexString()} , length=$length, data=${data.toHexString()})"
    }
}
