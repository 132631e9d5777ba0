/*
 * Carries an MQTT topic and payload; the topic's second segment flags encryption.
 */
package ru.lanvidex.z5rbt.data.entity

open class MessageMqtt(
    val topic: String,
    val message: ByteArray,
    val qos: Int = 0,
    val retain: Boolean = false
) {
    fun isEncrypted():Boolean {
        val t = topic.split("/")
        return t[1].length >= 2 && t[1][1]=='1'
    }
}
