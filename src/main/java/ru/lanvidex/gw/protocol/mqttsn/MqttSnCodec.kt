package ru.lanvidex.gw.protocol.mqttsn

import ru.lanvidex.gw.protocol.MqttMessage

/**
 * Topic ids are shared by REGISTER, SUBSCRIBE and outgoing PUBLISH. Ids read from incoming frames
 * resolve only through this map.
 */
class MqttSnCodec(private val onWarning: (String) -> Unit = {}) {

    private val topicMap = hashMapOf<String, Int>()

    private fun getIdByTopic(topic: String): ByteArray = synchronized(topicMap) {
        // The first id is 2 (an empty map gives 1 + 1). Later ids are the current maximum plus
        // one, so no id is reused until clearTopics. The id is returned high byte first.
        val id = topicMap.getOrPut(topic) { (topicMap.values.maxOrNull() ?: 1) + 1 }
        byteArrayOf(((id shr 8) and 0xFF).toByte(), (id and 0xFF).toByte())
    }

    private fun getTopicById(id: Int): String? = synchronized(topicMap) {
        // Linear scan. An id not assigned since the last clear yields null.
        topicMap.entries.firstOrNull { (_, v) -> v == id }?.key
    }

    /** Big-endian UInt16, либо null если в [arr] осталось меньше 2 байт от [off]. */
    private fun readUInt16(arr: ByteArray, off: Int): Int? {
        if (arr.size < off + 2) return null
        return ((arr[off].toInt() and 0xFF) shl 8) or (arr[off + 1].toInt() and 0xFF)
    }

    // PUBLISH puts the topic id at bytes 3..4, after length, type and flags.
    fun getTopicPublish(byteArray: ByteArray): String? =
        readUInt16(byteArray, 3)?.let { getTopicById(it) }

    // PUBACK has no flags byte, so the topic id sits at bytes 2..3.
    fun getTopicPuBack(byteArray: ByteArray): String? =
        readUInt16(byteArray, 2)?.let { getTopicById(it) }

    private fun getTopicRegister(register: ByteArray): String? {
        // The name starts after length, type, topic id and message id (6 bytes). An empty name
        // gives null.
        if (register.size <= 6) return null
        return register.copyOfRange(6, register.size).toString(Charsets.UTF_8)
    }

    fun getTopicSubscription(subscription: ByteArray): String? {
        // The name starts after length, type, flags and message id (5 bytes).
        if (subscription.size <= 5) return null
        return subscription.copyOfRange(5, subscription.size).toString(Charsets.UTF_8)
    }

    fun getMessage(byteArray: ByteArray): String? {
        if (byteArray.size < 7) return null
        //получение сообщения из пакета
        return byteArray.copyOfRange(7, byteArray.size).toString(Charsets.UTF_8)
    }

    //создание MQTT-SN REGACK сообщения
    fun createMqttREGACK(data: ByteArray): ByteArray? {
        val topic = getTopicRegister(data) ?: return null
        val id = getIdByTopic(topic)
        // message id copied from REGISTER's bytes 4..5
        return byteArrayOf(
            0x07, MqttSnType.REGACK.byte, id[0], id[1], data[4], data[5], 0x00
        )
    }

    //создание MQTT-SN SUBACK сообщения
    fun createMqttSUBACK(subscription: ByteArray): ByteArray? {
        val topic = getTopicSubscription(subscription) ?: return null
        val id = getIdByTopic(topic)
        // 0x20 is QoS 1 in the flags byte (1 shl 5). The message id echoes SUBSCRIBE bytes 3..4,
        // and the last byte is return code accepted.
        return byteArrayOf(
            0x08, MqttSnType.SUBACK.byte, 0x20, id[0], id[1], subscription[3], subscription[4], 0x00
        )
    }

    //создание MQTT-SN PUBACK сообщения
    fun createMqttPUBACK(publisher: ByteArray): ByteArray? {
        // bytes: [len][type][flags][topicIdHi][topicIdLo][msgIdHi][msgIdLo] — need 7.
        if (publisher.size < 7) return null
        // Echoes the topic id and message id of the PUBLISH being acknowledged.
        return byteArrayOf(
            0x07, MqttSnType.PUBACK.byte, publisher[3], publisher[4], publisher[5], publisher[6], 0x00
        )
    }

    //создание MQTT-SN PUBLISH сообщения
    fun createPublishMessage(mess: MqttMessage): ByteArray{
        val id = getIdByTopic(mess.topic)
        // The message id stays 0x0000. Byte 0 is a placeholder until the total length is known.
        val message = byteArrayOf(0x07, MqttSnType.PUBLISH.byte, createFlagsPublishMessage(mess).toByte(), id[0], id[1], 0x00, 0x00)
        val len = mess.message.size + 7
        // This warns, and the frame is built with the 3-byte length header: 0x01, then the total as UInt16.
        if (len > 255) {
            onWarning("длина $len не помещается в байт длины MQTT-SN")
            val total = len + 2
            return byteArrayOf(0x01, ((total shr 8) and 0xFF).toByte(), (total and 0xFF).toByte()) +
                message.copyOfRange(1, message.size) + mess.message
        }
        message[0] = len.toByte()
        return message + mess.message

    }

    //заполнение флагов для PUBLISH сообщения
    private fun createFlagsPublishMessage(mess: MqttMessage): Int {
        // Example: retain with QoS 1 gives 0x10 or 0x20 = 0x30.
        val retain = if (mess.retain) (1 shl 4) else 0
        val qosBits = (mess.qos and 0x03) shl 5
        return retain or qosBits
    }

    //получение QoS из сообщения PUBLISH
    fun getQosFromPublish(byteArray: ByteArray): Int {
        if (byteArray.size < 3) return 0
        val flags = byteArray[2].toInt()
        // Example: flags 0x40 give QoS 2. Masking after the shift drops the sign extension from
        // toInt.
        return (flags shr 5) and 0x03
    }

    // Forgets all topic ids, so id assignment restarts at 2.
    fun clearTopics() = synchronized(topicMap) { topicMap.clear() }

    companion object {
        /**
         * Splits a buffer into MQTT-SN frames in wire order. A leading 0x01 with at
         * least 3 bytes left is taken as a 3-byte length header; such frames are
         * normalized so that they start with a single 0x00 byte before the type.
         * When framing fails, the remainder of the buffer is emitted whole.
         */
        fun splitFrames(data: ByteArray): List<ByteArray> {
            val out = mutableListOf<ByteArray>()
            var i = 0
            while (i < data.size) {
                val rest = data.size - i
                // Example: 01 00 08 0C ... gives len 8 and skip 2. The frame becomes 00 0C ... of
                // 6 bytes, so the type is at index 1 in both forms.
                val (len, skip) = if ((data[i].toInt() and 0xFF) == 0x01 && rest >= 3) {
                    Pair(((data[i + 1].toInt() and 0xFF) shl 8) or (data[i + 2].toInt() and 0xFF), 2)
                } else {
                    // Single-byte length.
                    Pair(data[i].toInt() and 0xFF, 0)
                }
                // A real boundary needs the length header and a type byte, fits in the
                // buffer, and either ends it or is followed by a plausible frame.
                if (len < skip + 2 || len > rest ||
                    (len != rest && !looksLikeFrame(data, i + len))
                ) {
                    // This also catches len 0 or 1, which would otherwise stop i from advancing.
                    out.add(data.copyOfRange(i, data.size))
                    break
                }
                out.add(normalize(data.copyOfRange(i, i + len), skip))
                i += len
            }
            return out
        }

        // True when a plausible MQTT-SN header starts at [off]: either a 1-byte
        // length in 2..rest or the 0x01 marker of a 3-byte length, followed by a
        // known message type byte.
        private fun looksLikeFrame(data: ByteArray, off: Int): Boolean {
            val rest = data.size - off
            if (rest < 2) return false
            val len = data[off].toInt() and 0xFF
            // A leading 0x01 puts the type after the 3-byte length. That length value itself is
            // not checked here.
            val typeIdx = if (len == 0x01) off + 3 else off + 1
            if (typeIdx >= data.size) return false
            if (len != 0x01 && (len < 2 || len > rest)) return false
            return MqttSnType.entries.any { it.byte == data[typeIdx] }
        }

        // Replaces a 3-byte length header (skip == 2) with a single 0x00 byte.
        private fun normalize(frame: ByteArray, skip: Int): ByteArray =
            if (skip == 0) frame
            else byteArrayOf(0) + frame.copyOfRange(skip + 1, frame.size)
    }
}
