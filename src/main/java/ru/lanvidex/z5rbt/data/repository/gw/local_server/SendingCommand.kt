/*
 * Decides whether an incoming topic is the reply to a sent topic. Both topics are first cut after
 * the lowercase device id.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server

import ru.lanvidex.z5rbt.domain.entity.DeviceDto

private val maps = mapOf(
    "cmd/cfg/ac/set" to "cmd/cfg/ac/set",
    "cmd/cfg/ac/get" to "data/cfg/ac",
    "cmd/dia/get" to "data/dia",
    // keys
    "cmd/key/del" to "evt/key/del",
    "cmd/key/add" to "evt/key/add",
    "cmd/key_db/add" to "evt/key_db/add",
    "cmd/key_db/get" to "data/key_db",
    "cmd/key_db/rd" to "evt/key_db/rd",
    "cmd/key/get" to "data/key",
    "cmd/key_db/clr" to "evt/key_db/clr",
    // update
    "cmd/fmw/str" to "evt/fmw/rdy",
    "cmd/fmw/apl" to "evt/fmw/cmp",
    "cmd/fmw/chk" to "evt/fmw/rdy"
)

val commandsWithoutAnswer = setOf("cmd/rbt", "cmd/fmw/btl", "cmd/fmw/abt")

/**
 * If the id segment is missing, substringAfter returns the whole string, which then rarely
 * matches. Only the sent topic is trimmed. Example: "x/abc/cmd/key/get" with id "ABC" becomes
 * "cmd/key/get", which is matched by "data/key".
 */
fun isPhoneSending(sending: String, answer: String, deviceDto: DeviceDto): Boolean{
    val mqttSending = sending.substringAfter("${deviceDto.deviceUUid.lowercase()}/").trim()
    val mqttAnswer = answer.substringAfter("${deviceDto.deviceUUid.lowercase()}/")
    // Any command other than sts treats evt/fmw/cmp or evt/err as its reply.
    if (mqttSending != "sts" && mqttAnswer == "evt/fmw/cmp")
        return true
    if (mqttSending != "sts" && mqttAnswer == "evt/err")
        return true
    if (mqttSending == "sts" && mqttAnswer == "data/sts")
        return true
    // A command absent from maps gives null, which no topic string equals, so the result is false.
    return mqttAnswer == maps[mqttSending]
}
