package ru.lanvidex.gw.connection

/**
 * Состояние MQTT-сессии с точки зрения приложения.
 *
 * `DISCONNECTED` — стартовое состояние или после отключения.
 *
 * `CONNECTING` — идёт подключение к брокеру.
 *
 * `CONNECTED` — подключение к брокеру установлено.
 */
enum class BrokerState {
    DISCONNECTED,
    /**
     * Also entered when the broker client itself reports it is connecting again.
     */
    CONNECTING,
    CONNECTED,
}
