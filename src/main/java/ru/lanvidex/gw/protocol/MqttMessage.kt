/*
 * Carries an MQTT topic, raw payload, QoS and retain flag.
 */
package ru.lanvidex.gw.protocol

open class MqttMessage(
    val topic: String,
    val message: ByteArray,
    val qos: Int = 0,
    val retain: Boolean = false,
) {
    /**
     * True when the second topic segment's second character is '1', as in "a/x1/b"; segments
     * shorter than two characters give false.
     */
    val isEncrypted
        get() = this.topic
            .split("/")
            .getOrNull(1)
            ?.takeIf { it.length >= 2 }
            ?.get(1) == '1'
}
