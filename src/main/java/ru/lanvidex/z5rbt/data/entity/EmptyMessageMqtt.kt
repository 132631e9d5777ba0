/*
 * An MqttMessage built from an empty string and an empty byte array, with no constructor
 * arguments.
 */
package ru.lanvidex.z5rbt.data.entity

import ru.lanvidex.gw.protocol.MqttMessage

class EmptyMessageMqtt: MqttMessage("", byteArrayOf())
