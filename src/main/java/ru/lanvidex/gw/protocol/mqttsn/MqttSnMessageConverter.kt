/*
 * Turns MQTT-SN frames received from clients into reply frames and upstream callbacks, and encodes
 * upstream messages as MQTT-SN PUBLISH. readBytes splits a buffer with MqttSnCodec.splitFrames and
 * passes each frame to readFrame, which dispatches on the type byte. One codec holds the topic-id
 * map shared by REGISTER and SUBSCRIBE replies, incoming PUBLISH and PUBACK lookups, and outgoing
 * createMessage. A client PUBLISH or PUBACK resolves to a topic only if that id was assigned
 * earlier; otherwise no callback fires.
 */
package ru.lanvidex.gw.protocol.mqttsn

import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.info

class MqttSnMessageConverter(
    private var onSubscribe: (String) -> Unit,
    private var onPublishMessage: (MqttMessage) -> Unit,
    private var onPuback: (MqttMessage) -> Unit,
    private var logger: ProtocolLogger = ProtocolLogger.NONE,
    // Advertised in the GWINFO reply to SEARCHGW.
    private val gwId: Int = DEFAULT_GW_ID
) {

    companion object {
        const val DEFAULT_GW_ID = 13
    }

    /**
     * The codec's warnings, such as a PUBLISH too long for a one-byte length, are routed to
     * logger.error.
     */
    private var codec: MqttSnCodec = MqttSnCodec { logger.error("MqttSnCodec", it) }

    fun createMessage(messageFromMqtt: MqttMessage): ByteArray? {
        return codec.createPublishMessage(messageFromMqtt)
    }

    //создание MQTT-SN DISCONNECT сообщения
    fun disconnect(): ByteArray{
        // After clearing, topic ids are handed out again from 2, so ids from before the disconnect
        // no longer resolve.
        codec.clearTopics()
        return byteArrayOf(0x02, MqttSnType.DISCONNECT.byte)
    }

    // Splits the buffer into frames and returns the replies to them; a frame that
    // fails to parse is logged and dropped.
    fun readBytes(byteArray: ByteArray?): List<ByteArray> {
        // Fewer than 2 bytes cannot hold both a length and a type byte.
        if (byteArray == null || byteArray.size < 2) return emptyList()
        // Frames that need no reply give null and are dropped, so the list can be shorter than the
        // frame count. An exception from one frame is caught so the remaining frames are still
        // handled.
        return MqttSnCodec.splitFrames(byteArray).mapNotNull { frame ->
            try {
                readFrame(frame)
            } catch (e: Exception) {
                logger.error("MqttSnMessageConverter.readBytes", "битый кадр [${frame.size}]: ${e.message}")
                null
            }
        }
    }

    /**
     * The type is always read at index 1, because splitFrames rewrites a 3-byte length header as a
     * single 0x00 byte.
     */
    private fun readFrame(byteArray: ByteArray): ByteArray? = when {
        byteArray.size < 2 -> null
        byteArray[1] == MqttSnType.CONNECT.byte ->
            byteArrayOf(0x03, MqttSnType.CONNACK.byte, 0x00).also {
                logger.info("MqttSnMessageConverter.CONNECT", "read-> size[${byteArray.size}]")
                logger.info("MqttSnMessageConverter.CONNACK", "write -> size [3]")
            }
        byteArray[1] == MqttSnType.REGISTER.byte -> codec.createMqttREGACK(byteArray).also {
            logger.info("MqttSnMessageConverter.REGISTER", "read -> size [${byteArray.size}]")
            logger.info("MqttSnMessageConverter.REGACK", "write -> size[${it?.size}]")
        }
        byteArray[1] == MqttSnType.PUBLISH.byte -> {
            if (byteArray.size < 7) return null // truncated header: nothing reliable to ack
            val topic = codec.getTopicPublish(byteArray)
            // QoS is bits 5–6 of the flags byte at index 2; for example, flags 0x20 gives QoS 1,
            // which is answered with PUBACK.
            val qos = codec.getQosFromPublish(byteArray)
            logger.info("MqttSnMessageConverter.PUBLISH", "read -> topic $topic , size ->[${byteArray.size}]")
            // The payload starts at byte 7, and the topic comes from the id in bytes 3–4.
            if (!topic.isNullOrEmpty()) onPublishMessage(
                MqttMessage(topic, byteArray.copyOfRange(7, byteArray.size), qos)
            )
            // QoS 0 and 3 get no PUBACK. QoS 2 gets PUBREC (0x0F) with the same message id.
            if (qos == 0 || qos == 3) null
            else if (qos == 2) byteArrayOf(0x04, 0x0F, byteArray[5], byteArray[6])
            else codec.createMqttPUBACK(byteArray).also { logger.info("MqttSnMessageConverter.PUBACK", "write ->size ->[${it?.size}]") }
        }
        byteArray[1] == MqttSnType.SUBSCRIBE.byte -> {
            logger.info("MqttSnMessageConverter.SUBSCRIBE", "read -> size[${byteArray.size}]")
            codec.getTopicSubscription(byteArray)?.takeIf { it.isNotEmpty() }?.let(onSubscribe)
            // SUBACK carries flags 0x20, the topic id from the codec, the message id from bytes
            // 3–4 and return code 0.
            codec.createMqttSUBACK(byteArray).also { logger.info("MqttSnMessageConverter.SUBACK", "write -> size[${it?.size}]") }
        }
        byteArray[1] == MqttSnType.PINGREQ.byte -> byteArrayOf(0x02, MqttSnType.PINGRESP.byte).also {
            logger.info("MqttSnMessageConverter.PINGREQ", "read-> size[${byteArray.size}]")
            logger.info("MqttSnMessageConverter.PINGRESP", "write -> size [2]")
        }
        // Only the low 8 bits of gwId are sent.
        byteArray[1] == MqttSnType.SEARCHGW.byte -> byteArrayOf(0x03, MqttSnType.GWINFO.byte, gwId.toByte()).also {
            logger.info("MqttSnMessageConverter.SEARCHGW", "read-> size [${byteArray.size}]")
            logger.info("MqttSnMessageConverter.GWINFO", "write -> size [3]")
        }
        // A client PUBACK never gets a reply.
        byteArray[1] == MqttSnType.PUBACK.byte -> null.also {
            val topic = codec.getTopicPuBack(byteArray)
            logger.info("MqttSnMessageConverter.PUBACK", "read -> topic $topic size [${byteArray.size}]")
            if (topic != null) onPuback(MqttMessage(topic, ByteArray(0)))
        }
        // PUBREL (0x10) is answered with PUBCOMP (0x0E) carrying the same message id.
        byteArray.size >= 4 && byteArray[1] == 0x10.toByte() -> byteArrayOf(0x04, 0x0E, byteArray[2], byteArray[3])
        else -> null.also { logger.info("MqttSnMessageConverter.UNKNOWN_MESSAGE", "read -> [${byteArray.size}]") }
    }
}
