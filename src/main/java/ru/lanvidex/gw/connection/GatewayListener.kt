package ru.lanvidex.gw.connection

import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolError

/**
 * Единый обработчик событий шлюза.
 *
 * Все методы — с дефолтной пустой реализацией: подписчик переопределяет лишь нужные.
 */
interface GatewayListener {
    /** Сообщение с прибора. */
    fun onMessage(message: MqttMessage) {}

    /** Подтверждение доставки сообщения. */
    fun onPuback(message: MqttMessage) {}

    /** Ошибка протокола. */
    fun onError(error: ProtocolError) {}

    /**
     * BLE-линк ([DeviceSession]) к считывателю с [mac] установлен ([connected]=true) или разорван.
     */
    fun onDeviceConnectionChanged(mac: String, connected: Boolean) {}

    /** Изменилось состояние брокера ([BrokerState]). */
    fun onBrokerStateChanged(state: BrokerState) {}
}
