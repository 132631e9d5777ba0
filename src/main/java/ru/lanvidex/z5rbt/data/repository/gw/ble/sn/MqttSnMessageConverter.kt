/*
 * Answers MQTT-SN frames from the device side. readBytes takes one incoming frame, chooses a reply
 * frame (if any) by its type byte, and reports events through the constructor callbacks. SUBSCRIBE
 * becomes a topic, PUBLISH a MessageMqtt and PUBACK an acknowledged topic, and every branch logs
 * through onLogging. One CodecMqttUtil holds the topic-id table for both incoming frames and
 * frames built by createMessage, so ids given in REGISTER and SUBSCRIBE replies match those in
 * later PUBLISH frames. disconnect empties that table.
 */
package ru.lanvidex.z5rbt.data.repository.gw.ble.sn

import ru.lanvidex.z5rbt.data.entity.MessageMqtt
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

class MqttSnMessageConverter(
    private var onSubscribe: (topic: String) -> Unit,
    private var onPublishMessage: (message: MessageMqtt) -> Unit,
    private var onLogging: (info: InfoLogDto) -> Unit,
    private var onPuback: (message: MessageMqtt) -> Unit
) {

    /**
     * Типы сообщений MQTT-SN
     */
    enum class TypeMessage(val byte: Byte) {
        SEARCHGW(0x01),
        GWINFO(0x02),  //ответ шлюза  о себе
        CONNECT(0x04),
        CONNACK(0x05),
        REGISTER(0x0a),
        REGACK(0x0b),
        PUBLISH(0x0c),
        PUBACK(0x0d),
        SUBSCRIBE(0x12),
        SUBACK(0x13),
        PINGREQ(0x16),
        PINGRESP(0x17),
        DISCONECT(0x18),
    }

    /**
     * Sent as the gateway id byte in GWINFO replies.
     */
    private val gwId = 0x0d

    /**
     * преобразование сообщение формата MqttSn в общий формат
     */
    fun readBytes(byteArray: ByteArray?): ByteArray? {
        // Null input, or a frame too short to hold the type byte at offset 1, produces no reply.
        byteArray ?: return null
        if (byteArray.size < 2) return null

        val typeMessage = byteArray[1]

        if (typeMessage == TypeMessage.CONNECT.byte) {
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.CONNECT",
                    message = "read-> size[${byteArray.size}]"
                )
            )
            // Every CONNECT gets a CONNACK with return code 0; the contents of the CONNECT are not
            // read.
            val outputByteArray = byteArrayOf(3, TypeMessage.CONNACK.byte, 0x0)
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.CONNACK",
                    message = "write -> size [${outputByteArray.size}]"
                )
            )
            return outputByteArray

        } else if (typeMessage == TypeMessage.REGISTER.byte) {
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.REGISTER",
                    message = "read -> size [${byteArray.size}]"
                )
            )
            // Null when the REGISTER is too short to carry a name, and then nothing is sent back.
            val inputRegack = codecMqttUtil.createMqttREGACK(byteArray)
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.REGACK",
                    message = "write -> size[${byteArray.size}]"
                )
            )
            return inputRegack

        } else if (typeMessage == TypeMessage.PUBLISH.byte) {

            val topic = codecMqttUtil.getTopicPublish(byteArray)
            val message = codecMqttUtil.getMessage(byteArray)
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.PUBLISH",
                    message = "read -> topic $topic , size ->[${byteArray.size}]"
                )
            )
            // Passed on only when the topic id resolves to a known name and the frame has a
            // payload field. A PUBLISH with an unknown id is only logged.
            if (!topic.isNullOrEmpty() && message !=null) {
                onPublishMessage(
                    MessageMqtt(
                        topic = topic,
                        message = byteArray.slice(7..<byteArray.size).toByteArray(),
                        codecMqttUtil.getQosFromPublish(byteArray)
                    )
                )
            }

            val qos =  codecMqttUtil.getQosFromPublish(byteArray)

            // A QoS 0 PUBLISH gets no reply. Otherwise a PUBACK is returned, and the size check
            // keeps createMqttPUBACK within the array.
            return if (qos != 0 && byteArray.size >= 7){
                val outputBytes = codecMqttUtil.createMqttPUBACK(byteArray)
                onLogging(
                    InfoLogDto(
                        tag = "MqttSnMessageConverter.PUBACK",
                        message = "write ->size ->[${outputBytes.size}]"
                    )
                )
                outputBytes
            }else{
                null
            }
        } else if (typeMessage == TypeMessage.SUBSCRIBE.byte) {
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.SUBSCRIBE",
                    message = "read -> size[${byteArray.size}]"
                )
            )
            val topic = codecMqttUtil.getTopicSubscription(byteArray)

            // A missing or empty name is not reported. A SUBACK is still built for an empty name,
            // since the frame is long enough.
            if (!topic.isNullOrEmpty()) {
                onSubscribe(topic)
            }

            // Null when the frame is shorter than 5 bytes. This call also assigns the topic its
            // id.
            val outputBytes = codecMqttUtil.createMqttSUBACK(byteArray)
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.SUBACK",
                    message = "write -> size[${byteArray.size}]"
                )
            )
            return outputBytes

        } else if (typeMessage == TypeMessage.PINGREQ.byte) {
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.PINGREQ",
                    message = "read-> size[${byteArray.size}]"
                )
            )
            // PINGRESP is two bytes: length and type.
            val outputArray = byteArrayOf(2, TypeMessage.PINGRESP.byte)
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.PINGRESP",
                    message = "write -> size [${outputArray.size}]"
                )
            )
            return outputArray

        } else if (typeMessage == TypeMessage.SEARCHGW.byte) {
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.SEARCHGW",
                    message = "read-> size [${byteArray.size}]"
                )
            )
            val outputArray = byteArrayOf(3, TypeMessage.GWINFO.byte, gwId.toByte())
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.GWINFO",
                    message = "write -> size [${outputArray.size}]"
                )
            )
            return outputArray

        } else if (typeMessage == TypeMessage.PUBACK.byte){
            // Resolves the acknowledged topic from the low id byte. This branch sends nothing back
            // and falls through to return null.
            val topic = codecMqttUtil.getTopicPuBack(byteArray)
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.PUBACK",
                    message = "read -> topic $topic size [${byteArray.size}]"
                )
            )
            if (topic !=null) {
                // Reported with an empty payload, since PUBACK carries only ids and a return code.
                onPuback(MessageMqtt(topic, byteArrayOf()))
            }

        } else {
            // Any other type, such as CONNACK or DISCONECT, is only logged and gets no reply.
            onLogging(
                InfoLogDto(
                    tag = "MqttSnMessageConverter.UNKNOWN_MESSAGE",
                    message = "read -> [${byteArray.size}]"
                )
            )
        }
        return null
    }

    /**
     * Declared after readBytes but initialised at construction, before any method can be called.
     */
    private val codecMqttUtil = CodecMqttUtil()

    /**
     * Assigns an id to a topic not yet in the table, so a publish still gets an id for a topic the
     * device has neither registered nor subscribed.
     */
    fun createMessage(messageFromMqtt: MessageMqtt): ByteArray =
        codecMqttUtil.createPublishMessage(messageFromMqtt)


    fun disconnect(): ByteArray {
        // After clearing, incoming PUBLISH or PUBACK frames that use earlier ids no longer resolve
        // to a topic.
        codecMqttUtil.clearTopics()
        return byteArrayOf(2, TypeMessage.DISCONECT.byte)
    }
}
