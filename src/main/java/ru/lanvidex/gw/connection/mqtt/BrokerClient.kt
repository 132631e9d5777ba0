/*
 * Keeps one MQTT 3.1 connection to a broker alive and carries messages both ways. createClient
 * builds a HiveMQ async client, or rebuilds it when the settings change, and then starts the retry
 * loop in reconnectBroker, which calls connectOnce until it succeeds. Connection changes reach the
 * owner through the isConnected callback, and every drop not started by the user launches the
 * retry loop again. sendMessage publishes only while the client is connected, and subscribeTree
 * installs one wildcard subscription whose incoming messages go to onSubscribe. The client,
 * settings, subscription prefix and flags are shared by listener threads, the IO scope and
 * callers.
 */
package ru.lanvidex.gw.connection.mqtt

import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.datatypes.MqttTopicFilter
import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient
import ru.lanvidex.gw.connection.BrokerConfig
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.debug
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.info
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch

class BrokerClient(
    private val logger: ProtocolLogger,
    private var onSubscribe: (MqttMessage) -> Unit,
    private var isConnected: (Boolean) -> Unit,
    private var reSubscribe: () -> Unit,
    private var onReconnection: () -> Unit
) {
    companion object {
        /**
         * Delays are in milliseconds: the first retry waits 3 s, the wait doubles up to 30 s, and
         * retrying stops once 5 minutes have passed since the loop started.
         */
        const val DELAY_RECONNECT = 3_000L
        const val MAX_DELAY_RECONNECT = 30_000L
        const val RECONNECT_WINDOW_MS = 300_000L
    }

    @Volatile
    private var client: Mqtt3AsyncClient? = null
    private var jobReconnect: Job? = null
    @Volatile
    private var settings: BrokerConfig? = null
    /**
     * Guards against a second subscription: it is set by subscribeTree and cleared on failure, on
     * disconnect and on unsubscribe.
     */
    private val isSubScribe: AtomicBoolean = AtomicBoolean(false)
    @Volatile
    private var topicSubscribe: String = ""
    /**
     * Makes a successful reconnect call reSubscribe exactly once for each run of reconnectBroker.
     */
    private val isReSubscribe: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set by onDisconnect so that the disconnected listener and the retry loop stop instead of
     * reconnecting.
     */
    private val userDisconnect = AtomicBoolean(false)
    /**
     * SupervisorJob keeps the scope usable after one launched job fails.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The identifier is "z5r-" plus the first 16 hex characters of a random UUID with its dashes
     * removed, and it stays the same for every client this instance builds.
     */
    private val clientId = "z5r-${UUID.randomUUID().toString().replace("-", "").take(16)}"

    @Synchronized
    fun createClient(brokerSettingsDto: BrokerConfig) {
        // Clears a previous user disconnect so that retries are allowed again.
        userDisconnect.set(false)
        if (client == null) {
            settings = brokerSettingsDto
            client = MqttClient.builder()
                .useMqttVersion3()
                .identifier(clientId)
                .serverHost(brokerSettingsDto.host)
                .serverPort(brokerSettingsDto.port)
                .transportConfig()
                    .mqttConnectTimeout(15, TimeUnit.SECONDS)
                    .socketConnectTimeout(15, TimeUnit.SECONDS)
                    .applyTransportConfig()
                .addConnectedListener { ctx ->
                    logger.info("BrokerClient.createClient", "Broker connected = ${ctx.clientConfig.state.isConnected}")
                    isConnected(true)
                }
                .addDisconnectedListener { ctx ->
                    val cause = ctx.cause
                    val msg = cause.message
                    logger.debug("BrokerClient", "BrokerClient.disconnect ${ctx.source} ${msg} ")
                    isSubScribe.set(false)
                    isConnected(false)

                    // A drop started by this code's own disconnect() reports source USER, so it
                    // does not trigger a reconnect.
                    if (ctx.source != MqttDisconnectSource.USER && !userDisconnect.get()) {
                        val jobCurrent = this.jobReconnect
                        // Skips the call while a retry loop is already running, so two loops never
                        // race.
                        if (jobCurrent == null || !jobCurrent.isActive) {
                            logger.error("BrokerClient.createClient.disconnect" ,msg.toString())
                            onReconnection()
                            reconnectBroker()
                        }
                    }
                }
                .buildAsync()
        } else if (settings != brokerSettingsDto) {
            // The old client is disconnected before it is replaced, and its listener sees source
            // USER, so it does not start its own retry loop.
            client?.disconnect()

            settings = brokerSettingsDto
            client = MqttClient.builder()
                .useMqttVersion3()
                .identifier(clientId)
                .serverHost(brokerSettingsDto.host)
                .serverPort(brokerSettingsDto.port)
                .transportConfig()
                    .mqttConnectTimeout(15, TimeUnit.SECONDS)
                    .socketConnectTimeout(15, TimeUnit.SECONDS)
                    .applyTransportConfig()
                .addConnectedListener { ctx ->
                    logger.info("BrokerClient.createClient", "Broker connected = ${ctx.clientConfig.state.isConnected}")
                    isConnected(true)
                }
                .addDisconnectedListener { ctx ->
                    val cause = ctx.cause
                    val msg = cause.message
                    logger.debug("BrokerClient", "BrokerClient.disconnect ${ctx.source} ${msg} ")
                    isSubScribe.set(false)
                    isConnected(false)

                    if (ctx.source != MqttDisconnectSource.USER && !userDisconnect.get()) {
                        val jobCurrent = this.jobReconnect
                        if (jobCurrent == null || !jobCurrent.isActive) {
                            logger.error("BrokerClient.createClient.disconnect" ,msg.toString())
                            onReconnection()
                            reconnectBroker()
                        }
                    }
                }
                .buildAsync()
        }
        // Runs even when the settings are unchanged; if a loop is already active, reconnectBroker
        // returns at once.
        reconnectBroker()
    }

    private suspend fun connectOnce(): Boolean {
        val client = this.client ?: return false
        // Without a client or settings the attempt counts as failed and is retried after the next
        // delay.
        val settings = this.settings ?: return false

        if (client.state.isConnected) return true

        return try {
            client.connectWith()
                .cleanSession(true)
                .simpleAuth()
                .username(settings.login)
                .password(settings.password.toByteArray())
                .applySimpleAuth()
                .send()
                .await()
            // Reports the client's actual state after the CONNACK instead of assuming success.
            client.state.isConnected
        } catch (e: CancellationException) {
            // Rethrown so that cancelling jobReconnect ends the loop instead of being counted as a
            // failed attempt.
            throw e
        } catch (e: Exception) {
            logger.debug("BrokerClient", "BrokerClient.connect ${e.message}")
            false
        }
    }

    fun sendMessage(messageDto: MqttMessage) {
        val client = this.client
        // When the client is not connected the message is dropped and only logged; nothing is
        // queued.
        if (client != null && client.state.isConnected) {
            client.publishWith()
                .topic(messageDto.topic)
                .qos(MqttQos.fromCode(messageDto.qos) ?: MqttQos.AT_MOST_ONCE)
                .retain(messageDto.retain)
                .payload(messageDto.message)
                .send()
                .whenComplete { _, throwable ->
                    if (throwable != null) {
                        logger.error("BrokerClient.sendMessage", "${messageDto.topic}: ${throwable.message}")
                    }
                }
        } else {
            logger.error("BrokerClient.sendMessage", "Нет соединения с брокером: ${messageDto.topic}")
        }
    }

    fun subscribeTree(topic: String) {
        val levels = topic.split("/")
        // Only topics with at least five levels are used: "a/b/c/d/e" gives the prefix "a/b/c/d",
        // and shorter topics are ignored.
        if (levels.size < 5) return

        // The atomic swap lets only the first caller subscribe; later calls return until the flag
        // is cleared.
        if (!isSubScribe.compareAndSet(false, true)) {
            return
        }

        topicSubscribe = levels.take(4).joinToString("/")
        logger.debug("BrokerClient", "BrokerClient.subscribeTree $topicSubscribe")

        val client = this.client ?: run {
            // The flag is reset so that a later call can try again once a client exists.
            isSubScribe.set(false)
            return
        }
        client.subscribeWith()
            .topicFilter(
                MqttTopicFilter.builder()
                    .addLevel(topicSubscribe)
                    .multiLevelWildcard()
                    .build()
            )
            .callback { publish ->
                if (publish != null) {
                    // An exception thrown by the consumer is logged so it does not escape the
                    // client's callback.
                    try {
                        onSubscribe.invoke(
                            MqttMessage(publish.topic.toString(), publish.payloadAsBytes, publish.qos.code, publish.isRetain)
                        )
                    } catch (e: Exception) {
                        logger.error("BrokerClient.subscribeTree.callback", "${publish.topic}: ${e.message}")
                    }
                }
            }
            .send()
            .whenComplete { _, throwable ->
                if (throwable != null) {
                    // A failed SUBACK frees the flag so that the next subscribeTree call retries.
                    isSubScribe.set(false)
                    logger.error("BrokerClient.subscribeTree", "$topicSubscribe: ${throwable.message}")
                }
            }
    }

    fun unSubscribe() {
        isSubScribe.set(false)
        // An empty prefix means no subscription has been made, so nothing is sent; the unsubscribe
        // result is not checked.
        if (topicSubscribe.isNotEmpty()) {
            client?.unsubscribeWith()
                ?.topicFilter(
                    MqttTopicFilter.builder()
                        .addLevel(topicSubscribe)
                        .multiLevelWildcard()
                        .build()
                )
                ?.send()
        }
    }

    @Synchronized
    fun onDisconnect() {
        // The flag is set before disconnect() so that the listener it fires sees a user disconnect
        // and does not retry.
        userDisconnect.set(true)
        jobReconnect?.cancel()
        jobReconnect = null
        isSubScribe.set(false)
        client?.disconnect()
    }

    @Synchronized
    private fun reconnectBroker() {
        if (jobReconnect?.isActive == true) return

        // After the loop connects, getAndSet(false) clears this flag so that reSubscribe runs just
        // once.
        isReSubscribe.set(true)
        // Clears the subscription state so that subscribeTree can subscribe again after the
        // reconnect.
        unSubscribe()

        // Retries with doubling delay until connected, cancelled by the user or the window expires
        jobReconnect = managerScope.launch(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            var delay = DELAY_RECONNECT
            var attempt = 0

            while (true) {
                // Checked at the start of each pass, so a pending onDisconnect ends the loop even
                // without a cancel.
                if (userDisconnect.get()) {
                    isConnected(false)
                    return@launch
                }
                attempt++

                if (connectOnce()) {
                    logger.info("BrokerClient.reconnectBroker", "Подключено с попытки $attempt")
                    // The connected listener has reported it; a drop since then has reported false.
                    if (isReSubscribe.getAndSet(false)) {
                        reSubscribe()
                    }
                    return@launch
                }

                // Logs the first failure and every tenth, so a long outage does not flood the log.
                if (attempt == 1 || attempt % 10 == 0) {
                    logger.error("BrokerClient.reconnectBroker", "Попытка $attempt не удалась")
                }

                // Checked only after a failed attempt: with waits of 3, 6, 12, 24 and then 30 s,
                // attempts keep coming until more than 300 s have passed, and then the loop
                // reports false and exits.
                if (System.currentTimeMillis() - startTime > RECONNECT_WINDOW_MS) {
                    isConnected(false)
                    return@launch
                }

                delay(delay)
                // Progression: 3000, 6000, 12000, 24000, then 48000 is capped to 30000.
                delay = minOf(delay * 2, MAX_DELAY_RECONNECT)
            }
        }
    }
}
