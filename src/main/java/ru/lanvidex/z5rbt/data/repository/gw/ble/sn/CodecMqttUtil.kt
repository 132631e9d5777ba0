/*
 * Builds and parses MQTT-SN frames as byte arrays. It keeps one table from topic name to a numeric
 * id, shared by incoming and outgoing frames. REGISTER, SUBSCRIBE and outgoing PUBLISH frames get
 * their id through getIdByTopic. PUBLISH and PUBACK frames that come back are turned into a name
 * by looking that id up again. Fields are read at fixed offsets, with byte 0 the length and byte 1
 * the type, and clearTopics empties the table so that ids start again from the lowest value.
 */
package ru.lanvidex.z5rbt.data.repository.gw.ble.sn

import ru.lanvidex.z5rbt.data.entity.MessageMqtt
import ru.lanvidex.z5rbt.data.utils.logging

/**
 * Преобразование сообщений формата MqttSn
 */
class CodecMqttUtil {
    /**
     * Maps a topic name to its id. Entries are only added, never changed, so each name keeps one
     * id until clearTopics.
     */
    private val topicMap = HashMap<String, Int>()

    /**
     * Returns the id as two bytes, with the high byte always 0 and the low byte the stored id. An
     * unseen topic is assigned an id first.
     */
    private fun getIdByTopic(topic: String): ByteArray {
        if (!topicMap.keys.contains(topic)) {
            updateTopic(topic)
        }
        val topicId = topicMap.getOrDefault(topic, 42).toByte()
        return byteArrayOf(0, topicId)
    }

    /**
     * формируем Id для топика
     */
    private fun updateTopic(topic: String) {
        //если данного топика нет в мапе, то добавить, иначе - нет
        if (!topicMap.keys.contains(topic)) {
            //нахождение максимального значения
            val maximumValue = topicMap.values.fold(1, { max, v -> if (v > max) v else max })
            // Ids start above the fold's seed of 1: with an empty map the first topic gets 2, the
            // next 3, each one above the current maximum.
            topicMap[topic] = maximumValue + 1
        } else {
            logging("CodecMqttUtil.updateTopic: topic exist ->$topic")
        }
    }

    fun clearTopics(){
        topicMap.clear()
    }

    /**
     * топик для Publish
     */
    fun getTopicPublish(byteArray: ByteArray): String? {
        // Byte 4 is the low byte of the PUBLISH topic id at offsets 3-4. Only that byte is
        // compared because getIdByTopic always writes 0 as the high byte. Returns null for a short
        // frame or an id that is not in the table.
        val topicId = byteArray.getOrNull(4) ?: return null
        return topicMap.entries.find { it.value == topicId.toInt() }?.key
    }


    /**
     * топик для PuBack
     */
    fun getTopicPuBack(byteArray: ByteArray): String? {
        // In PUBACK the topic id occupies offsets 2-3, so its low byte is at 3.
        val topicId = byteArray.getOrNull(3) ?: return null
        return topicMap.entries.find { it.value == topicId.toInt() }?.key
    }

    /**
     * извлекаем топик из байтового массива  REGISTER из поля TopicName
     */
    private fun getTopicRegister(register: ByteArray): String? {
        // The name follows length, type, two topic id bytes and two message id bytes. A frame of
        // exactly 6 bytes yields an empty name, not null.
        return if (register.size < 6) null else
            String(register.slice(6..<register.size).toByteArray(), Charsets.UTF_8)
    }


    /**
     * извлекаем топик подписки из SUBSCRIPTION
     */
    fun getTopicSubscription(subscription: ByteArray): String? {
        // The name starts after length, type, flags and the message id at 3-4.
        return if (subscription.size < 5) null else
            String(subscription.slice(5..<subscription.size).toByteArray(), Charsets.UTF_8)
    }


    /**
     * Returns the payload after the 7-byte header (length, type, flags, topic id, message id)
     * decoded as UTF-8. A 7-byte frame gives an empty string.
     */
    fun getMessage(byteArray: ByteArray): String? {
        return if (byteArray.size < 7) null else
            String(byteArray.slice(7..<byteArray.size).toByteArray(), Charsets.UTF_8)
    }

    /**
     * Echoes the REGISTER message id from bytes 4-5 with return code 0. A repeated REGISTER of the
     * same name gets the same id.
     */
    fun createMqttREGACK(data: ByteArray): ByteArray? {
        val topic = getTopicRegister(data) ?: return null
        val topicId = getIdByTopic(topic)
        return byteArrayOf(
            7,
            MqttSnMessageConverter.TypeMessage.REGACK.byte, // REGACK
            topicId[0],
            topicId[1],
            data[4],
            data[5],
            0 // всё хорошо
        )
    }


    /**
     * SUBACK: [длина 8][тип SUBACK][flags 0x20][topicId 2 байта][msgId 2 байта из SUBSCRIBE][код возврата]
     */
    fun createMqttSUBACK(
        subscription: ByteArray,
    ): ByteArray? {

        val topic = getTopicSubscription(subscription) ?: return null

        val topicId = getIdByTopic(topic)
        return byteArrayOf(
            8,
            MqttSnMessageConverter.TypeMessage.SUBACK.byte, // TYPE SUBACK
            0x20,
            topicId[0],
            topicId[1],
            subscription[3],
            subscription[4],
            0 // всё хорошо
        )
    }

    /**
     * Copies bytes 3-6 (topic id and message id) into the acknowledgement. Frames shorter than 7
     * bytes would index out of range, so the caller checks the size.
     */
    fun createMqttPUBACK(publisher: ByteArray): ByteArray {
        return byteArrayOf(
            7,
            MqttSnMessageConverter.TypeMessage.PUBACK.byte, // TYPE PUBACK
            publisher[3],
            publisher[4],
            publisher[5],
            publisher[6],
            0
        )
    }

    fun createPublishMessage(mess: MessageMqtt): ByteArray {
        val topicid = getIdByTopic(mess.topic)
        val message = byteArrayOf(
            7,
            MqttSnMessageConverter.TypeMessage.PUBLISH.byte, // TYPE PUBLISH
            createFlagsPublishMessage(mess).toByte(),
            topicid[0],
            topicid[1],
            0,
            0
        )
        // The length byte counts the 7-byte header plus the payload: a 5-byte payload gives 12.
        // The message id bytes stay 0.
        message[0] = (mess.message.size + 7).toByte()
        return message + mess.message
    }

    private fun createFlagsPublishMessage(mess: MessageMqtt): Int {
        var flags = 0x00
        flags = if (mess.retain) (flags or 0x10) else flags
        // Retain sets bit 4 and QoS fills bits 5-6. For example, QoS 1 with retain gives 0x30.
        flags = flags or ((mess.qos and 0b11) shl 5)  // QoS на битах 5-6
        return flags
    }


    /**
     * Inverse of createFlagsPublishMessage: a flags byte of 0x20 gives 1, and frames shorter than
     * 3 bytes report 0. The mask drops the sign bits of a negative flags byte.
     */
    fun getQosFromPublish(byteArray: ByteArray): Int {
        if (byteArray.size < 3) return 0
        val flags = byteArray[2].toInt()
        val  qos = (flags shr 5) and 0b11

        return qos
    }
}
