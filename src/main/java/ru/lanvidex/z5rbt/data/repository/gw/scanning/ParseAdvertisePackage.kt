/*
 * Splits a raw advertising packet into length-type-payload records. It then reads the identifier,
 * boot-mode flag and firmware version from the record whose type byte is -1, told apart by a
 * length byte of 16 or 27.
 */
package ru.lanvidex.z5rbt.data.repository.gw.scanning

import ru.lanvidex.z5rbt.data.utils.extensional.toHexString

fun parseBLEAdvertiseData(data: ByteArray?): List<BLEAdvertiseData> {
    val parcedData = mutableListOf<BLEAdvertiseData>()
    if (data == null) return parcedData
    var i = 0
    while (i < data.size) {
        // At least a length byte and a type byte must remain, otherwise parsing stops.
        if (i + 2 > data.size) break
        val length = (data[i].toInt() and 0xFF) // Длина всех остальных байт сообщения
        i += 1
        if (length == 0) break // Кончились значащие данные
        if (i >= data.size) break
        val type = data[i]
        i += 1
        // The length byte counts the type byte plus the payload, so the payload ends at
        // i-1+length. For bytes 02 01 06, the record is type 01 with payload [06], and i moves to
        // 3.
        if ((i - 1 + length) > data.size) break
        val typeBytes = data.copyOfRange(i, i - 1 + length)
        i += (length - 1)
        parcedData.add(BLEAdvertiseData(type, length, typeBytes))
    }
    return parcedData
}

/**
 * Выделяем байты модели для составления UUID
 */
fun getUUid(list: List<BLEAdvertiseData>): String {
    val manufactureBytes = list.firstOrNull { it.type == (-1).toByte() && it.length == BLE_LENGHT_MANUFACTURE }
    // A length of 16 leaves a 15-byte payload, so indexes 6 to 13 (eight bytes) are in range; a
    // missing record gives an empty string.
    return if (manufactureBytes == null) "" else manufactureBytes.data.copyOfRange(6, 14).toHexString()
}

/**
 * Выделяем байты режима , 00 = в режиме boot
 */
fun getBootMode(list: List<BLEAdvertiseData>): Boolean {
    val manufactureBytes =
        list.firstOrNull { it.type == (-1).toByte() && it.length == BLE_LENGHT_MANUFACTURE }
    return if (manufactureBytes == null) false else manufactureBytes.data[14].toInt() == 0x00
}

/**
 * Выделяем версию прошивки(fm)
 */
fun getFmVersion(list: List<BLEAdvertiseData>): String {
    val fmVersionNumberBytes =
        list.firstOrNull { (it.type == (-1).toByte() && it.length == BLE_LENGHT_FM_VERSION) }
    return if (fmVersionNumberBytes == null) ""
    else "${fmVersionNumberBytes.data[12].toInt() and 0xFF}.${fmVersionNumberBytes.data[13].toInt() and 0xFF}.${fmVersionNumberBytes.data[14].toInt() and 0xFF}"
}

const val BLE_LENGHT_MANUFACTURE = 16
const val BLE_LENGHT_FM_VERSION = 27
