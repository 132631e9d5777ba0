package ru.lanvidex.gw.connection

/**
 * Текущее состояние BLE-подключения с точки зрения приложения.
 *
 * `DISCONNECTED` — нет соединения.
 *
 * `CONNECTING` — соединение устанавливается.
 *
 * `CONNECTED` — соединение установлено.
 *
 * `READY` — устройство готово к обмену.
 */
enum class BleState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    /**
     * CONNECTED alone does not mean data can be exchanged yet; wait for READY.
     */
    READY,
}
