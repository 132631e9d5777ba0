package ru.lanvidex.gw.connection

/**
 * Найденное BLE-устройство.
 *
 * @property mac BLE-адрес устройства.
 * @property name BLE-имя; `null` — устройство не отдало имя.
 * @property uuid Service UUID устройства.
 * @property bootMode Флаг boot-режима.
 * @property firmwareVersion Версия прошивки.
 * @property foundTs Время обнаружения устройства.
 */
data class BleDevice(
    val mac: String,
    val name: String?,
    val uuid: String,
    val bootMode: Boolean,
    val firmwareVersion: String,
    val foundTs: Long,
)
