/*
 * Turns gateway replies into app values. gsonReader parses a JSON message into a CommandResult
 * subtype and returns null on any parse failure. The two message mappers turn short reply codes
 * into MessageCode values, with UNKNOWN_ERROR for anything else, null included. getKeysFromBytes
 * reads a binary key list, decoding each record's parameter byte through the private bit helpers.
 */
package ru.lanvidex.z5rbt.data.repository.gw.tools

import com.google.gson.GsonBuilder

import ru.lanvidex.z5rbt.data.repository.gw.local_server.CommandResult
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.data.utils.extensional.reverseInPlace
import ru.lanvidex.z5rbt.data.utils.extensional.toHexString
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode

/**
 * A new Gson is built on each call, and every exception is logged and swallowed, so callers must
 * handle a null result.
 */
fun <E : CommandResult> gsonReader(message: String, clazz: Class<E>): E? {
    try {
        return GsonBuilder()
            .create()
            .fromJson(message, clazz)
    } catch (e: Exception) {
        logging("Exception.gsonReader ${clazz.name} :$e ")
        e.printStackTrace()
    }
    return null
}

fun getMessageKeyAdd(mess: String?): MessageCode = when (mess) {
    "nad" -> MessageCode.KEY_EXIST_IN_DB
    "nadf" -> MessageCode.BASE_FULL
    "ad" -> MessageCode.KEY_ADDED
    else -> MessageCode.UNKNOWN_ERROR
}

fun getMessageKeyDell(mess: String?): MessageCode = when (mess) {
    "del" -> MessageCode.KEY_REMOVED
    "ndel" -> MessageCode.KEY_NOT_EXIST_IN_DB
    else -> MessageCode.UNKNOWN_ERROR
}

/**
 * Fewer than 3 bytes gives null, but a header with no records gives the count with an empty list.
 */
fun getKeysFromBytes(mess: ByteArray): Pair<Int, List<KeyDto>>? {
    if (mess.size <3){
        return null
    }
    var i = 3
    // The count is a little-endian 16-bit value from bytes 0 and 1, so bytes 0x05, 0x01 give 5 +
    // 256 = 261. Byte 2 is skipped and records start at 3.
    val count: Int = mess[0].toUByte().toInt() + mess[1].toUByte().toInt().shl(8)
    val keys = mutableListOf<KeyDto>()
    // each record: length byte, parameter byte, then the key bytes
    while (i + 2 <= mess.size) {
        val dataLen = mess[i].toUByte().toInt()
        val startDatePos = i + 2
        // A zero length or a record that overruns the array stops parsing, and the keys read so
        // far are still returned.
        if (dataLen == 0 || startDatePos + dataLen > mess.size){
            logging("getKeysFromBytes: битая запись на позиции $i")
            break
        }
        // Sign extension from toInt leaves the low five bits unchanged, and those are the only
        // bits tested.
        val keyParam = mess[i + 1].toInt()
        // Key bytes are reversed before hex encoding, so wire bytes 01 02 become "0201".
        val key = KeyDto(
            0L,
            "",
            mess.copyOfRange(startDatePos, startDatePos + dataLen).reverseInPlace().toHexString(),
            getTypeKey(keyParam),
            false,
            false,
            false,
            getTargetKeyBle(keyParam)
        )
        keys += key
        i = startDatePos + dataLen
    }
    return Pair(count, keys)
}

/**
 * Bits 0x8 and 0x10 both set give 2, only 0x10 gives 1, and anything else gives 0. For example,
 * 0x18 gives 2.
 */
private fun getTargetKeyBle(keyParam: Int): Int = when {
    (keyParam and 0x8) != 0 && (keyParam and 0x10) != 0 -> 2
    (keyParam and 0x8) != 0 -> 0
    (keyParam and 0x10) != 0 -> 1
    else -> 0
}

/**
 * Only the low three bits count: 1 maps to 2, 7 maps to 1, and any other value maps to 0. For
 * example, 0x19 has low bits 1, so it gives 2.
 */
private fun getTypeKey(keyParam: Int): Int = when (keyParam and 0x07) {
    1 -> 2
    7 -> 1
    else -> 0
}

private fun getAssignmentBle(keyParam: Int): Boolean = when {
    (keyParam and 0x8) != 0 -> false
    (keyParam and 0x10) != 0 -> true
    else -> false
}
