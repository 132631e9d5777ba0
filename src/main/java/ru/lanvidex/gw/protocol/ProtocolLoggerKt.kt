/*
 * Level-specific shortcuts for ProtocolLogger, plus hex helpers that AesCcm uses to turn key and
 * UID strings into bytes.
 */
package ru.lanvidex.gw.protocol

internal fun ProtocolLogger.debug(place: String, message: String) =
    log(LogLevel.DEBUG, place, message)

internal fun ProtocolLogger.info(place: String, message: String) =
    log(LogLevel.INFO, place, message)

internal fun ProtocolLogger.error(place: String, message: String) =
    log(LogLevel.ERROR, place, message)

/**
 * Masking to 0..255 makes byte -1 print as "FF", and 10 gives "0A".
 */
internal fun Int.toHex(): String = this.and(0xFF).toString(16).padStart(2, '0').uppercase()

internal fun Byte.toHex(): String = this.toInt().toHex()

/**
 * Each byte comes from two characters, so odd-length input drops its last character.
 */
internal fun String.hexToBytes(): ByteArray {
    val bytes = ByteArray(this.length / 2)
    for (i in bytes.indices) {
        bytes[i] = this.substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }
    return bytes
}
