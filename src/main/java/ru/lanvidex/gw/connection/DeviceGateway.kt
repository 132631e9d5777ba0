/*
 * Bridges an MQTT broker and one BLE device by wiring a DeviceSession and a BrokerClient through
 * callbacks that forward messages both ways. Broker messages go to the listener and then to the
 * device, while device messages and subscription requests reach the broker only while it is
 * connected. Both sides write into one GatewayState flow holding the broker state, BLE state and
 * device MAC.
 */
package ru.lanvidex.gw.connection

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.lanvidex.gw.connection.mqtt.BrokerClient
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.session.SessionCredentials

/**
 * Шлюз между MQTT-брокером и BLE-устройством.
 *
 * Плоская структура: два независимых клиента (MQTT-брокер + BLE-соединение),
 * которые маршрутизируют сообщения друг в друга.
 *
 * BLE-соединение управляется через [DeviceSession]. MQTT: [BrokerClient][ru.lanvidex.gw.connection.mqtt.BrokerClient].
 */
class DeviceGateway(
    context: Context,
    bleConfig: BleConfig,
    private val logger: ProtocolLogger = ProtocolLogger.NONE,
    private val listener: GatewayListener,
) {
    /**
     * Every change goes through update, which applies copy atomically so concurrent callbacks do
     * not overwrite each other.
     */
    private val _state: MutableStateFlow<GatewayState>

    val state: StateFlow<GatewayState>

    init {
        _state = MutableStateFlow(GatewayState())
        state = _state.asStateFlow()
    }

    /** `true` если MQTT-брокер находится в состоянии [BrokerState.CONNECTED]. */
    fun isBrokerConnected(): Boolean = _state.value.broker == BrokerState.CONNECTED

    /**
     * The flow is updated before the listener is called, so a listener reading state already sees
     * the new value.
     */
    private fun setBrokerState(state: BrokerState) {
        _state.update { it.copy(broker = state) }
        listener.onBrokerStateChanged(state)
    }

    // ── MQTT ──────────────────────────────────────────────────────────────────

    fun connectBroker(config: BrokerConfig) {
        // A second call while CONNECTING or CONNECTED is ignored, so no duplicate client is
        // created.
        if (isBrokerConnected() || _state.value.broker == BrokerState.CONNECTING) return
        // CONNECTING is set before createClient, so a connected callback fired during creation is
        // not overwritten afterwards.
        setBrokerState(BrokerState.CONNECTING)
        broker.createClient(config)
    }

    fun disconnectBroker() {
        broker.onDisconnect()
        // State becomes DISCONNECTED whatever it was before, even if no broker connection existed.
        setBrokerState(BrokerState.DISCONNECTED)
    }

    /** `false` если шлюз ещё не подключён к брокеру. */
    fun publish(message: MqttMessage): Boolean {
        // Also refuses while CONNECTING, since only CONNECTED passes.
        if (!isBrokerConnected()) {
            logger.error("DeviceGateway.publish", "Брокер недоступен, команда не отправлена: ${message.topic}")
            return false
        }
        broker.sendMessage(message)
        return true
    }

    // ── BLE device ────────────────────────────────────────────────────────────

    fun setDevice(mac: String, secure: Boolean) {
        session.setTarget(mac, secure)
    }

    fun connectDevice(credentials: SessionCredentials?) {
        session.connect(credentials)
    }

    fun disconnectDevice() {
        session.closeConnection()
    }

    fun isDeviceConnected(): Boolean = session.isConnected

    /**
     * Device-side messages and subscriptions are dropped silently when the broker is not
     * connected, unlike publish, which logs and returns false.
     */
    private val session: DeviceSession =
        DeviceSession(
            context = context,
            config = bleConfig,
            logger = logger,
            onConnectionChanged = { mac, isConnected ->
                _state.update {
                    // Any connection report replaces READY, for example a disconnect after READY
                    // sets DISCONNECTED and records the MAC.
                    it.copy(
                        ble = if (isConnected) BleState.CONNECTED else BleState.DISCONNECTED,
                        mac = mac,
                    )
                }
                listener.onDeviceConnectionChanged(mac, isConnected)
                if (!isConnected) broker.unSubscribe()
            },
            onSessionReady = { mac ->
                _state.update { it.copy(ble = BleState.READY, mac = mac) }
            },
            onPublishMessage = { message ->
                if (isBrokerConnected()) broker.sendMessage(message)
            },
            onSubscribe = { topic ->
                if (isBrokerConnected()) broker.subscribeTree(topic)
            },
            onProtocolError = { listener.onError(it) },
            onPuback = { obj -> listener.onPuback(obj) },
        )

    /**
     * onReconnection marks the broker CONNECTING again, and reSubscribe asks the session to replay
     * its topics.
     */
    private val broker: BrokerClient =
        BrokerClient(
            logger = logger,
            onSubscribe = { message ->
                listener.onMessage(message)
                session.sendToDevice(message)
            },
            isConnected = { isConnected ->
                setBrokerState(if (isConnected) BrokerState.CONNECTED else BrokerState.DISCONNECTED)
            },
            reSubscribe = {
                session.reSubscribeTopics()
            },
            onReconnection = {
                setBrokerState(BrokerState.CONNECTING)
            },
        )

    // ── Общее ─────────────────────────────────────────────────────────────────

    fun release() {
        // Neither step updates the state flow, unlike disconnectBroker.
        session.release()
        broker.onDisconnect()
    }
}
