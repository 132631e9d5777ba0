/*
 * Builds MQTT payloads as JSON bytes from domain objects, using string templates rather than a
 * JSON library. Field names, order and spacing are sent exactly as written. Nullable values are
 * inserted as the literal null. Private helpers map key type and target codes to the strings the
 * save-key payload needs.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command

import java.io.File
import ru.lanvidex.z5rbt.data.entity.BleConfigDevice
import ru.lanvidex.z5rbt.data.utils.extensional.float
import ru.lanvidex.z5rbt.data.utils.extensional.int
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.data.utils.file_utils.sha256
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DataUpdateDeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto

const val idKeyUser = 1
const val idKeyGroup = 2
const val idKeyBlock = 4
const val idKeyMaster = 5

/**
 * The hash is recomputed from the file contents on every call. fsz comes from dataUpdate.size, not
 * from the file. chct receives queueSize.
 */
fun createMessageStartUpdate(dataUpdate: DataUpdateDeviceDto, file: File, queueSize: Int): ByteArray {
    val sha256 = sha256(file)
    val version = dataUpdate.fmVersion
    val length = dataUpdate.size
    return "{\"fwv\": \"$version\", \"fsz\":${length},\"sha256\":\"${sha256}\",\"chsz\":230,\"chct\":$queueSize }".toByteArray()
}

fun requestChangeConfigDevice(config: ACConfigDto): ByteArray {
    val modWork = ACConfigDto.getModeWorkByPosition(config.modeWork)
    val modeReader = ACConfigDto.getModeReaderByPosition(config.modeReader)
    // A null bleRead or sound is written as the literal null, as in "ble_card":null.
    val bleCard = config.bleRead?.int
    val modeLock = ACConfigDto.getModeLockByPosition(config.modeLock)
    // Multiplied by 10 and truncated toward zero, so 2.35 becomes 23 and 0.05 becomes 0.
    val openTime = (config.openTime.float * 10).toInt()
    val sound = config.sound?.int
    val json =
        "{\"mode\":\"$modWork\",\"ritf\":\"$modeReader\",\"ble_card\":$bleCard,\"ltype\":\"$modeLock\",\"otmt_01s\":$openTime" +
                ",\"bzr\":$sound}"
    return json.toByteArray()
}

fun requestGetZonesCardById(id: Int): ByteArray {
    val json = "{\"tzi\":$id}"
    return json.toByteArray()
}

fun requestSaveBleConfigById(bleConfigDevice: BleConfigDevice): ByteArray {
    val mod = bleConfigDevice.dn
    val address = bleConfigDevice.adn
    val minCon = bleConfigDevice.cimn
    val maxCon = bleConfigDevice.cimx
    val minAdv = bleConfigDevice.aimn
    val maxAdv = bleConfigDevice.aimx

    val json = "{\"dn\":\"$mod\",\"adn\":\"$address\",\"cimn\":$minCon,\"cimx\":$maxCon,\"aimn\":$minAdv,\"aimx\":$maxAdv}"
    return json.toByteArray()
}

/**
 * The JSON is logged before being returned.
 */
fun createMessageSaveKey(keyDto: KeyDto): ByteArray {
    val json = "{\"ct\": \"${getTypeKey(keyDto)}\", \"trg\":\"${getTargetKey(keyDto)}\" ,\"uuid\":\"${keyDto.uid}\"}"
    logging("createMessageSaveKey $json")
    return json.toByteArray()
}

fun createMessageDellKey(keyDto: KeyDto): ByteArray {
    val json = "{\"uuid\":\"${keyDto.uid}\"}"
    return json.toByteArray()
}

/**
 * str is always 0, so only the count varies.
 */
fun messCountPackageKey(count: Int): ByteArray{
    val json = "{\"str\":0,\"cnt\":$count}"
    return json.toByteArray()
}

fun messPackageKey(id: Int): ByteArray{
    val json = "{\"pki\":$id}"
    return json.toByteArray()
}

/**
 * ct is sent as a quoted number while ci is not. For example, type 2 and id 7 give {"ct": "2",
 * "ci":7}.
 */
fun requestReadKey(type: Int, id: Int): ByteArray{
    val json = "{\"ct\": \"$type\", \"ci\":$id}"
    return json.toByteArray()
}


/**
 * Only 1 and 2 have their own strings; every other value, including 0 and negatives, falls back to
 * "def".
 */
private fun getTypeKey(keyDto: KeyDto): String =
    when (keyDto.type) {
        1 -> "mst"
        2 -> "blk"
        else -> "def"
    }

/**
 * idKeyUser and idKeyGroup are mapped to their own strings; any other target, including idKeyBlock
 * and idKeyMaster, gives "rdr".
 */
private fun getTargetKey(keyDto: KeyDto): String =
    when (keyDto.target) {
        idKeyUser -> "ble"
        idKeyGroup -> "all"
        else -> "rdr"
    }
