package ru.lanvidex.gw.connection

import java.util.UUID

/**
 * Настройки BLE-соединения с устройством.
 *
 * @property deviceName Имя устройства.
 * @property pairingPin Пин-код для сопряжения; `null` — пин-код не задан.
 * @property serviceUuid GATT-сервис с характеристиками записи/нотификации.
 * @property writeCharacteristicUuid Характеристика записи (приложение→девайс).
 * @property notifyCharacteristicUuid Характеристика нотификации (девайс→приложение).
 * @property requestMtu Запрашиваемый MTU.
 */
class BleConfig(
    val deviceName: String,
    val pairingPin: String? = null,
    val serviceUuid: UUID = DEFAULT_SERVICE_UUID,
    val writeCharacteristicUuid: UUID = DEFAULT_WRITE_UUID,
    val notifyCharacteristicUuid: UUID = DEFAULT_NOTIFY_UUID,
    val requestMtu: Int = 250,
    /** Тайм-аут подключения. */
    val connectTimeoutMs: Long = 30_000L,
    /** Тайм-аут сопряжения. */
    val pairingTimeoutMs: Long = 10_000L,
    /** Начальная задержка реконнекта. */
    val reconnectDelayMs: Long = 4_000L,
    /** Максимальная задержка реконнекта. */
    val maxReconnectDelayMs: Long = 30_000L,
    /** Через сколько секунд без advertisement устройство считается недоступным. */
    val scanIdleTimeoutSec: Int = 10,
) {
    /**
     * These are the defaults used when a config does not pass its own UUIDs. CCC_DESCRIPTOR_UUID
     * has no constructor parameter, so it is the same for every config. It is the standard
     * Bluetooth descriptor 0x2902, which is written to turn notifications on for a characteristic.
     */
    companion object {
        /** GATT-сервис по умолчанию. */
        val DEFAULT_SERVICE_UUID: UUID = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e1001")

        /** Характеристика записи (приложение→устройство). */
        val DEFAULT_WRITE_UUID: UUID = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0001")

        /** Характеристика нотификации (устройство→приложение). */
        val DEFAULT_NOTIFY_UUID: UUID = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0002")

        /** Стандартный CCC (Client Characteristic Configuration) дескриптор. */
        val CCC_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
