package ru.lanvidex.gw.connection

/**
 * Текущее состояние шлюза: BLE-линк, MAC считывателя и брокер.
 */
data class GatewayState(
    val ble: BleState = BleState.DISCONNECTED,
    val mac: String? = null,
    val broker: BrokerState = BrokerState.DISCONNECTED
)
