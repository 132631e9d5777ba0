// Part of the stand-in controller (tests only): what the controller keeps (keys, access config,
// diagnostics readings, firmware version and an upload in progress) and its answer to each command topic,
// computed from that state and the request. Topic suffixes follow LocalServer's (cmd/…, data/…, evt/…).
package stubs.controller

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest

class ControllerState(
    val uuid: String,
    var firmware: String,
    val bootloader: String,
    var bootMode: Boolean,
    var maxKeys: Int = 1000,
) {
    /** What the link does after a command. */
    enum class Link { KEEP, REBOOT, BOOTLOADER }

    class Outcome(val replies: List<Pair<String, ByteArray>> = emptyList(), val link: Link = Link.KEEP)

    /** Key uid (hex, upper case) to its parameter byte: type bits 0-2, reader 0x08, BLE 0x10. */
    val keys = LinkedHashMap<String, Int>()
    val config = JsonObject().apply {
        addProperty("mode", "no"); addProperty("ritf", "auto"); addProperty("ble_card", 1)
        addProperty("ltype", "emg"); addProperty("otmt_01s", 30); addProperty("bzr", 1)
        addProperty("hmode", 0); addProperty("hltype", 0)
    }
    var supplyMv = 12_100
    var doorOpen = false
    var reboots = 0
        private set
    private var packages: List<List<ByteArray>> = emptyList()
    private var upload: Upload? = null

    /** True from a firmware start until the image is applied, found bad or aborted. */
    val uploading get() = upload != null

    private class Upload(val version: String, val size: Int, val sha256: String, val chunks: Int) {
        val image = java.io.ByteArrayOutputStream()
        var next = 0
    }

    val publishTopics = listOf(
        "data/sts", "data/key", "data/key_db", "data/cfg/ac", "data/dia", "evt/key/add", "evt/key/del",
        "evt/key_db/rd", "evt/key_db/add", "evt/key_db/clr", "evt/fmw/rdy", "evt/fmw/cmp", "evt/fmw/err",
    )
    val commandTopics = listOf(
        "cmd/key/get", "cmd/key/add", "cmd/key/del", "cmd/key_db/rd", "cmd/key_db/get", "cmd/key_db/add",
        "cmd/key_db/clr", "cmd/cfg/ac/get", "cmd/cfg/ac/set", "cmd/dia/get", "cmd/rbt", "cmd/fmw/btl",
        "cmd/fmw/str", "cmd/fmw/chk", "cmd/fmw/apl", "cmd/fmw/abt",
    )

    fun status(): ByteArray = json(
        "ml" to "Z5R-BT", "bt" to if (bootMode) "btl" else "app",
        "vr" to if (bootMode) bootloader else firmware, "rv" to "2", "sr" to uuid,
    )

    fun handle(command: String, payload: ByteArray): Outcome = when (command) {
        "cmd/key/get" -> reply("data/key", json("cc" to keys.size, "ccm" to maxKeys))
        "cmd/key_db/rd" -> {
            val req = obj(payload)
            val from = req?.get("str")?.asInt ?: 0
            val count = req?.get("cnt")?.asInt ?: keys.size
            packages = pack(keys.entries.drop(from).take(count).map { record(it.key, it.value) })
            reply("evt/key_db/rd", json("pc" to packages.size, "cs" to packages.sumOf { it.size }))
        }
        "cmd/key_db/get" -> {
            val index = obj(payload)?.get("pki")?.asInt ?: 0
            val records = packages.getOrElse(index) { emptyList() }
            val head = byteArrayOf(index.toByte(), (index shr 8).toByte(), records.size.toByte())
            reply("data/key_db", records.fold(head) { acc, r -> acc + r })
        }
        "cmd/key_db/add" -> {
            var i = 1
            var added = 0
            while (i + 2 <= payload.size && added < (payload.getOrNull(0)?.toInt()?.and(0xFF) ?: 0)) {
                val len = payload[i].toInt() and 0xFF
                if (len == 0 || i + 2 + len > payload.size) break
                keys[payload.copyOfRange(i + 2, i + 2 + len).reversedArray().hex()] = payload[i + 1].toInt() and 0xFF
                i += 2 + len
                added++
            }
            reply("evt/key_db/add", json("cnt" to added))
        }
        "cmd/key/add" -> {
            val req = obj(payload)
            val uid = req?.get("uuid")?.asString.orEmpty()
            val param = typeBits(req?.get("ct")?.asString) or targetBits(req?.get("trg")?.asString)
            // A key already stored with the same type and target is refused as existing; with other ones it
            // takes them (the app changes a key by adding it again).
            val status = when {
                uid.isEmpty() || uid.length % 2 != 0 -> "nad"
                keys[uid.uppercase()] == param -> "nad"
                uid.uppercase() !in keys && keys.size >= maxKeys -> "nadf"
                else -> {
                    keys[uid.uppercase()] = param
                    "ad"
                }
            }
            reply("evt/key/add", json("uuid" to uid, "osts" to status))
        }
        "cmd/key/del" -> {
            val uid = obj(payload)?.get("uuid")?.asString.orEmpty()
            reply("evt/key/del", json("uuid" to uid, "osts" to if (keys.remove(uid.uppercase()) != null) "del" else "ndel"))
        }
        "cmd/key_db/clr" -> {
            keys.clear()
            reply("evt/key_db/clr", json("cs" to 0))
        }
        "cmd/cfg/ac/get" -> reply("data/cfg/ac", config.toString().toByteArray())
        "cmd/cfg/ac/set" -> {
            obj(payload)?.entrySet()?.forEach { (k, v) -> if (config.has(k) && !v.isJsonNull) config.add(k, v) }
            Outcome()
        }
        "cmd/dia/get" -> reply(
            "data/dia",
            json(
                "pmv" to supplyMv, "lcma" to if (doorOpen) 350 else 0, "bcma" to 45,
                "din" to if (doorOpen) 1 else 0, "ein" to 0, "jmp" to config.get("hmode").asInt,
            ),
        )
        "cmd/rbt" -> {
            reboots++
            Outcome(link = Link.REBOOT)
        }
        "cmd/fmw/btl" -> {
            bootMode = true
            Outcome(link = Link.BOOTLOADER)
        }
        "cmd/fmw/str" -> {
            val req = obj(payload)
            upload = Upload(
                req?.get("fwv")?.asString.orEmpty(), req?.get("fsz")?.asInt ?: 0,
                req?.get("sha256")?.asString.orEmpty(), req?.get("chct")?.asInt ?: 0,
            )
            reply("evt/fmw/rdy", json("chi" to 0))
        }
        "cmd/fmw/chk" -> chunk(payload)
        "cmd/fmw/apl" -> upload?.takeIf { it.next == it.chunks && it.chunks > 0 }?.let {
            firmware = it.version
            bootMode = false
            upload = null
            reboots++
            Outcome(link = Link.REBOOT)
        } ?: Outcome()
        "cmd/fmw/abt" -> {
            upload = null
            Outcome()
        }
        else -> Outcome()
    }

    private fun chunk(payload: ByteArray): Outcome {
        val up = upload ?: return reply("evt/fmw/err", json("state" to "idle", "error_code" to 1, "error_msg" to "no upload"))
        if (payload.size < 6) return reply("evt/fmw/rdy", json("chi" to up.next))
        val index = u16(payload, 0)
        val len = u16(payload, 2)
        val data = payload.copyOfRange(6, payload.size)
        // A chunk out of order or with a wrong CRC is asked for again.
        if (index != up.next || len != data.size || u16(payload, 4) != crc16(data)) {
            return reply("evt/fmw/rdy", json("chi" to up.next))
        }
        up.image.write(data)
        up.next++
        if (up.next < up.chunks) return reply("evt/fmw/rdy", json("chi" to up.next))
        val image = up.image.toByteArray()
        val hash = MessageDigest.getInstance("SHA-256").digest(image).joinToString("") { "%02x".format(it) }
        return if (image.size == up.size && hash.equals(up.sha256, ignoreCase = true)) {
            reply(
                "evt/fmw/cmp",
                json(
                    "state" to "complete", "chunks_received" to up.next, "total_size" to image.size,
                    "image_hash" to hash, "validation_time_ms" to 1, "ready_to_apply" to true,
                ),
            )
        } else {
            upload = null
            reply("evt/fmw/err", json("state" to "error", "error_code" to 2, "error_msg" to "image hash", "chunk_index" to index))
        }
    }

    private fun reply(topic: String, payload: ByteArray) = Outcome(listOf(topic to payload))

    private fun pack(records: List<ByteArray>): List<List<ByteArray>> {
        val out = mutableListOf<MutableList<ByteArray>>()
        var size = PACKAGE_BYTES
        for (r in records) {
            if (size + r.size > PACKAGE_BYTES) {
                out += mutableListOf<ByteArray>()
                size = 0
            }
            out.last() += r
            size += r.size
        }
        return out
    }

    private fun record(uid: String, param: Int): ByteArray =
        uid.hexBytes().let { byteArrayOf(it.size.toByte(), param.toByte()) + it.reversedArray() }

    private fun typeBits(ct: String?) = when (ct) { "mst" -> 0x07; "blk" -> 0x01; else -> 0x00 }

    private fun targetBits(trg: String?) = when (trg) { "ble" -> 0x10; "all" -> 0x18; else -> 0x08 }

    private fun obj(payload: ByteArray): JsonObject? = try {
        JsonParser.parseString(String(payload)).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: Exception) {
        null
    }

    private fun json(vararg fields: Pair<String, Any>): ByteArray = JsonObject().apply {
        for ((k, v) in fields) when (v) {
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            else -> addProperty(k, v.toString())
        }
    }.toString().toByteArray()

    private fun u16(b: ByteArray, at: Int) = ((b[at].toInt() and 0xFF) shl 8) or (b[at + 1].toInt() and 0xFF)

    companion object {
        /** Record bytes per key package, so an encrypted data/key_db fits one notification. */
        const val PACKAGE_BYTES = 200

        /** CRC-16/CCITT-FALSE: polynomial 0x1021, initial 0xFFFF. */
        fun crc16(data: ByteArray): Int {
            var crc = 0xFFFF
            for (b in data) {
                crc = crc xor ((b.toInt() and 0xFF) shl 8)
                repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
                crc = crc and 0xFFFF
            }
            return crc
        }
    }
}
