/*
 * Maps each MQTT-SN message type to its wire type byte; the codec and converter compare against
 * these values.
 */
package ru.lanvidex.gw.protocol.mqttsn

enum class MqttSnType(val byte: Byte) {
    SEARCHGW(0x01),
    GWINFO(0x02),

    CONNECT(0x04),
    CONNACK(0x05),

    REGISTER(0x0A),
    REGACK(0x0B),

    PUBLISH(0x0C),
    PUBACK(0x0D),

    SUBSCRIBE(0x12),
    SUBACK(0x13),

    PINGREQ(0x16),
    PINGRESP(0x17),

    DISCONNECT(0x18)
}
