package ru.lanvidex.gw.connection

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lanvidex.gw.connection.gatt.ConnectTarget
import ru.lanvidex.gw.connection.gatt.GattConnection
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolError
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.info
import ru.lanvidex.gw.protocol.session.SessionCredentials

/**
 * Сессия подключения к одному считывателю по BLE: удерживает [GattConnection].
 *
 * Цикл в [connect] дозванивается до цели с экспоненциальным бэк-оффом, пока линк не установлен,
 * и обрывает попытку по таймауту ожидания подключения (кроме фазы pairing).
 */
class DeviceSession(
    context: Context,
    config: BleConfig,
    private val logger: ProtocolLogger,
    private val onConnectionChanged: (mac: String, connected: Boolean) -> Unit,
    private val onSessionReady: (mac: String) -> Unit,
    private val onPublishMessage: (MqttMessage) -> Unit,
    private val onSubscribe: (topic: String) -> Unit,
    private val onProtocolError: (ProtocolError) -> Unit,
    private val onPuback: (MqttMessage) -> Unit
) {
    /** BLE-линк к считывателю активен. Управляется колбэком [GattConnection]. */
    @Volatile
    var isConnected: Boolean = false
        private set

    /** Цель подключения. [GattConnection]'у передаётся на каждом [GattConnection.connect]. */
    @Volatile
    var target: ConnectTarget? = null
        private set

    // Таймаут и бэк-офф берём из конфига уровня модуля (BleConfig).
    private val connectTimeoutMs = config.connectTimeoutMs
    private val reconnectDelayMs = config.reconnectDelayMs
    private val maxReconnectDelayMs = config.maxReconnectDelayMs

    private val bleConnecting = AtomicBoolean(false)
    /** Время старта текущей попытки подключения — по нему считаем таймаут. */
    @Volatile private var connectStartedAt: Long = 0L
    /** Число подряд неуспешных попыток подключения — задаёт экспоненциальный бэк-офф дозвона. */
    @Volatile private var failedAttempts: Int = 0
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var jobBleConnection: Job? = null
    private val gattConnection: GattConnection
    private val topicSubscribe =
        CopyOnWriteArrayList<String>() // топики подписок, пришедшие от GattConnection

    init {
        gattConnection = GattConnection(
            context = context,
            config = config,
            logger = logger,
            onConnectionChanged = { mac, connected ->
                // попытка завершена: цикл в connect может начать следующую
                bleConnecting.set(false)
                if (connected) failedAttempts = 0
                if (connected != isConnected) {
                    // Listeners are notified only when the state actually flips, not on every
                    // callback.
                    isConnected = connected
                    onConnectionChanged(mac, connected)
                }
            },
            onSessionReady = { target?.run { onSessionReady(mac) } },
            onPublishMessage = { onPublishMessage(it) },
            onSubscribe = { topic ->
                topicSubscribe.addIfAbsent(topic)
                onSubscribe(topic)
            },
            onProtocolError = { error -> closeConnection(); onProtocolError(error) },
            onPuback = { onPuback(it) }
        )
    }

    /**
     * Задать/сменить цель подключения. Сделать ДО [connect][connect], иначе первая попытка возьмёт
     * старый MAC.
     */
    @Synchronized
    fun setTarget(mac: String, secure: Boolean) {
        // MACs are compared ignoring case. A change closes the running loop, so connect must be
        // called again afterwards.
        if (target?.mac != null && !target!!.mac.equals(mac, ignoreCase = true) && jobBleConnection != null)
            // если таргет сменился - рвём соединение 
            closeConnection()
        target = ConnectTarget(mac, secure)
    }

    /**
     * Запустить подключение и удержание связи «до отмены» ([closeConnection]).
     * Повторный вызов при уже запущенном цикле ничего не делает.
     *
     * Цикл сам переподключается после разрыва с бэк-оффом ([reconnectDelay]). Пока идёт попытка,
     * второй connect не запускается; вне фазы pairing попытка обрывается по таймауту.
     */
    @Synchronized
    fun connect(credentials: SessionCredentials?) {
        // A repeated call is ignored, including its credentials. The loop keeps those from the
        // first call until closeConnection.
        if (jobBleConnection != null) return
        jobBleConnection =
            managerScope.launch(Dispatchers.IO) {
                while (true) {
                    // Read target once per pass, so the null check and the connect call see the
                    // same value even if setTarget runs meanwhile.
                    val currentTarget = target
                    // Параметры подключения берём из мутируемого target'а на каждой итерации.
                    // Нет цели — ждём, пока setTarget не зададут.
                    if (currentTarget != null && !isConnected) {
                        // bleConnecting is cleared by the GattConnection callback when an attempt
                        // ends, or below on timeout. While it is set, no second connect is issued.
                        if (bleConnecting.get()) {
                            // Подключение идёт. В фазе pairing таймаут не считаем: отсчёт начинается заново.
                            if (gattConnection.isPairing) {
                                // Restarting the clock during pairing means the timeout counts
                                // from the end of pairing.
                                connectStartedAt = System.currentTimeMillis()
                            } else if (System.currentTimeMillis() - connectStartedAt > connectTimeoutMs) {
                                logger.error("DeviceSession.connect",
                                    "таймаут подключения ${currentTarget.mac}"
                                )
                                gattConnection.disconnect()
                                bleConnecting.set(false)
                                // Only timeouts raise the backoff; a successful link resets it to
                                // zero in the callback.
                                failedAttempts++
                            }
                        } else {
                            bleConnecting.set(true)
                            connectStartedAt = System.currentTimeMillis()
                            gattConnection.connect(currentTarget, credentials)
                        }
                    }
                    // This delay is also the polling step for the timeout check, so a timeout is
                    // noticed up to one delay late. The loop keeps running while connected; it
                    // just does nothing.
                    delay(reconnectDelay())
                }
            }
    }

    /**
     * текущий интервал переподключения: экспоненциальный рост от [reconnectDelayMs] с кэпом
     * [maxReconnectDelayMs].
     */
    private fun reconnectDelay(): Long {
        // The shift is capped at 3, so the delay grows at most eightfold and cannot overflow. With
        // reconnectDelayMs = 1000: 1000, 2000, 4000, 8000, after which maxReconnectDelayMs may cut
        // it lower.
        val backoff = failedAttempts.coerceAtMost(3)
        return (reconnectDelayMs shl backoff).coerceAtMost(maxReconnectDelayMs)
    }

    /** Остановить подключение и сбросить состояние; объект остаётся, чтобы на следующий connect. */
    @Synchronized
    fun closeConnection() {
        logger.info("DeviceSession.closeConnection", "closeConnection")
        jobBleConnection?.cancel()
        jobBleConnection = null
        gattConnection.disconnect()
        bleConnecting.set(false)
        failedAttempts = 0
        // With the list empty, sendToDevice drops every command until the device subscribes again.
        topicSubscribe.clear()
    }

    public fun sendToDevice(message: MqttMessage) {
        val parts = message.topic.split("/")
        var sent = false
        // Needs at least six segments with "cmd" fifth, e.g. a/b/c/d/cmd/x. Shorter topics are
        // dropped silently.
        if (parts.size > 5) {
            if(parts[4] == "cmd") {
                // первые четыре сегмента топика команды должны совпасть с одной из подписок прибора
                val checkPath =
                    parts.take(4).joinToString("/").lowercase()

                for (topic in topicSubscribe) {
                    val subPath =
                        topic.split("/").take(4).joinToString("/").lowercase()

                    // Both prefixes are lowercased, so the match ignores case.
                    if (subPath == checkPath) {
                        gattConnection.onSendMessage(message)
                        sent = true
                        break
                    }
                }
                if (!sent) {
                    logger.info("DeviceSession.sendToDevice",
                        "команда для чужого прибора отброшена: " + message.topic
                    )
                }
            }
        }

    }

    fun reSubscribeTopics() {
        managerScope.launch(Dispatchers.IO) {
            for(topic in topicSubscribe) {
                onSubscribe(topic)
                // Topics go out 200 ms apart.
                delay(200)
            }
        }
    }

    fun release()
    {
        closeConnection()
        // After this the scope cannot launch again, so connect and reSubscribeTopics no longer
        // start anything.
        managerScope.cancel()
    }
}
