package ru.lanvidex.gw.connection

/**
 * Настройки MQTT-брокера для одной сессии подключения.
 *
 * @property host IP или hostname брокера.
 * @property port Порт MQTT (1883 по умолчанию).
 * @property login Логин.
 * @property password Пароль.
 */
data class BrokerConfig(
    val host: String,
    val port: Int = 1883,
    val login: String,
    val password: String,
)
