/*
 * Holds one parsed advertisement record. equals and hashCode are overridden so the data bytes are
 * compared and hashed by content rather than by array identity. toString prints the type and the
 * data as uppercase hex.
 */
package ru.lanvidex.gw.connection.scan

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
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.toInt()
        result = 31 * result + length
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString():
            String {
        return "BLEAdvertiseData(type=${toHex(byteArrayOf(this.type))} , length=$length, data=${toHex(this.data)})"
    }
}
