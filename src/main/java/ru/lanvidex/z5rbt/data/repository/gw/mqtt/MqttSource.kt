/*
 * Wraps an MQTT 3 async client: createClient builds the client with connect and disconnect
 * listeners and connects, sendMessage publishes, and the subscribe methods forward each incoming
 * publish to onSubscribe as a MessageMqtt. Connection changes go out through isConnected and
 * onLogging. On a disconnect not started by the user, the tree subscription is dropped and a
 * coroutine retries connect until one succeeds or the attempts run out. A successful connect
 * cancels that coroutine and, once a reconnect has been needed, calls reSubscribe so the owner can
 * subscribe again.
 */
package ru.lanvidex.z5rbt.data.repository.gw.mqtt

import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.datatypes.MqttQos
import com.hivemq.client.mqtt.datatypes.MqttTopicFilter
import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.data.entity.MessageMqtt
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

class MqttSource(
    private val onSubscribe: (MessageMqtt) -> Unit,
    private val isConnected: (Boolean) -> Unit,
    private val onLogging: (BaseLogDto) -> Unit,
    private val reSubscribe : () -> Unit,
    private val onReconnection : () -> Unit
) {

    /**
     * Null until createClient, and every use goes through ?., so earlier calls do nothing.
     */
    private var client: Mqtt3AsyncClient? = null
    private var jobBleConnection: Job? = null

    companion object {
        /**
         * Retries run up to 100 times, 3000 ms apart, about five minutes in all.
         */
        const val COUNTER_RECONNECT = 100
        const val DELAY_RECONNECT = 3000L
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val managerScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Prefix saved by subscribeTree so unSubscribe can build the same filter.
     */
    private var topicSubscribe: String = ""

    /**
     * Stops subscribeTree from subscribing twice; disconnects and unSubscribe reset it.
     */
    private var isSubScribe = false

    /**
     * Set on the first unplanned disconnect and not reset here, so every later successful connect
     * calls reSubscribe.
     */
    private val isReSubscribe = AtomicBoolean(false)

    /**
     * Each call builds a new client with a fresh id and replaces the old reference; the settings
     * are captured for reconnects, and a non-numeric port makes toInt throw.
     */
    fun createClient(brokerSettingsDto: BrokerSettingsDto) {
        client = MqttClient.builder()
            .useMqttVersion3()
            .identifier(getClientId())
            .serverHost(brokerSettingsDto.address)
            .serverPort(brokerSettingsDto.port.toInt())
            .transportConfig()
            .mqttConnectTimeout(15, TimeUnit.SECONDS)
            .socketConnectTimeout(15, TimeUnit.SECONDS)
            .applyTransportConfig()
            .addConnectedListener {
                onLogging.invoke(InfoLogDto(message = "MqttSource.createClient", content =  "Broker connected = ${it.clientConfig.state.isConnected}"))
                isConnected.invoke(true)
            }
            .addDisconnectedListener {
                // A null cause message ends up logged as the text "null".
                val message = it.cause.message
                logging("MqttSource.disconnect $message ")
                isConnected.invoke(false)
                onReconnection.invoke()
                onLogging.invoke(ErrorLogDto(message = "MqttSource.createClient.disconnect", content =  message.toString()))
                isSubScribe = false
                // USER source comes from onDisconnect, which must not trigger retries.
                if (it.source != MqttDisconnectSource.USER) {
                    reconnectBroker(brokerSettingsDto)
                }
            }
            .buildAsync()
        connect(
            brokerSettingsDto.login,
            brokerSettingsDto.pass
        )
    }

    private fun connect(login: String, pass: String) {
        client?.let {
            // Skipping when connected lets the retry loop call this every round.
            if (!it.state.isConnected) {
                it.connectWith()
                    .simpleAuth()
                    .username(login)
                    .password(pass.toByteArray())
                    .applySimpleAuth()
                    .send()
                    .whenComplete { _, throwable ->
                        if (throwable != null) {
                            // A failed attempt is only logged; the retry loop keeps going.
                            onLogging.invoke(InfoLogDto(message = "MqttSource.connect", content = throwable.message.toString()))
                        } else {
                            if (it.state.isConnected){
                                // Stops the retry loop once the broker accepts the connection.
                                clearJob()
                                if( isReSubscribe.get()){
                                    reSubscribe.invoke()
                                }
                            }
                            isConnected.invoke(it.state.isConnected)
                        }
                    }
            }
            else{
                onLogging.invoke(InfoLogDto(message = "MqttSource.connect", content = "Mqtt is connected"))
            }
        }
    }

    fun sendMessage(messageDto: MessageMqtt) {
        client
            ?.publishWith()
            ?.topic(messageDto.topic)
            ?.qos(MqttQos.fromCode(messageDto.qos) ?: MqttQos.AT_MOST_ONCE)
            ?.payload(messageDto.message)
            ?.send()
    }

    // Subscribes to everything under the part of the topic before its fifth level
    fun subscribeTree(deviceDto: DeviceDto?, topic: String) {
        deviceDto ?: return
        if (topic.isEmpty()) return
        // The topic needs at least five levels: for a/b/c/d/e/f, list[4] is e, the prefix is
        // a/b/c/d and the filter a/b/c/d/#.
        val list = topic.split("/")
        if (topic.indexOf("/")<0) return
        if (!isSubScribe) {
            topicSubscribe = topic.substringBefore("/${list[4]}")
            logging("MqttSource.subscribeTree $topicSubscribe")
            client
                ?.subscribeWith()
                ?.topicFilter(
                    MqttTopicFilter.builder()
                        .addLevel(topicSubscribe).multiLevelWildcard().build()
                )
                ?.callback { publish ->
                    publish?.let {
                        onSubscribe(
                            MessageMqtt(
                                it.topic.toString(),
                                it.payloadAsBytes,
                                it.qos.code,
                                it.isRetain
                            )
                        )
                    }
                }
                ?.send()
            // Set once the request is sent, without waiting for the broker's reply.
            isSubScribe = true
        }
    }

    fun unSubscribe() {
        isSubScribe = false
        if (topicSubscribe.isNotEmpty()) {
            client?.unsubscribeWith()
                ?.topicFilter(
                    MqttTopicFilter.builder()
                        .addLevel(topicSubscribe).multiLevelWildcard().build()
                )
                ?.send()
        }
    }

    /**
     * No duplicate guard: each call adds a subscription for the filter as given.
     */
    fun subscribeRemote(topic: String){
        client
            ?.subscribeWith()
            ?.topicFilter(
                topic
            )
            ?.callback { publish ->
                publish?.let {
                    onSubscribe(
                        MessageMqtt(
                            it.topic.toString(),
                            it.payloadAsBytes,
                            it.qos.code,
                            it.isRetain
                        )
                    )
                }
            }
            ?.send()
    }

    fun onDisconnect() {
        client?.disconnect()
        // A USER-sourced disconnect means the listener will not start retries.
        isSubScribe = false
    }

    private fun reconnectBroker(
        brokerSettingsDto: BrokerSettingsDto
    ) {
        isReSubscribe.set(true)
        unSubscribe()
        // At most one retry coroutine runs; further disconnects while it is active start none.
        if (jobBleConnection?.isActive != true) {
            jobBleConnection = managerScope.launch(Dispatchers.IO) {
                repeat(COUNTER_RECONNECT) {
                    connect(
                        brokerSettingsDto.login,
                        brokerSettingsDto.pass
                    )
                    delay(DELAY_RECONNECT)
                }
            }
        }
    }

    private fun clearJob() {
        // Called from the connect callback, often inside the loop itself; cancellation takes
        // effect at its next delay.
        jobBleConnection?.cancel()
        jobBleConnection = null
    }


    private fun getClientId(): String {
        // Time plus a random UUID keeps the id unique for each new client.
        return "${System.currentTimeMillis()}-${UUID.randomUUID()}-AndroidGatt"
    }

}
