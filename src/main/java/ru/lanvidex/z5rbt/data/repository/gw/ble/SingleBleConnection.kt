/*
 * Keeps one device's BLE link up: connect starts a loop that tries to connect every four seconds
 * while a device is set and not connected, and the connection callback clears the in-progress
 * flag. Subscribed topics are recorded under a lock so reSubscribeTopic can replay them, and
 * closeConnection clears them along with the loop and flag. A protocol error closes the connection
 * before it is reported.
 */
package ru.lanvidex.z5rbt.data.repository.gw.ble

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.data.entity.MessageMqtt
import ru.lanvidex.z5rbt.data.repository.gw.ble.connection.BleConnection
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

class SingleBleConnection(
    private val weakContext: WeakReference<Context>,
    private val onPublishMessage: (MessageMqtt, DeviceDto) -> Unit,
    private val onSubscribe: (String, DeviceDto?) -> Unit,
    private val onConnectionBle: (DeviceDto?) -> Unit,
    private val onLogging: (BaseLogDto) -> Unit,
    private val onProtocolError: (String) -> Unit,
    private val onPuback: (MessageMqtt) -> Unit
) {
    private var device: DeviceDto? = null
    private var jobBleConnection: Job? = null
    private val bleConnecting = AtomicBoolean(false)
    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope and the other jobs.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val topicSubscribe = mutableListOf<String>()

    private val bleConnection = BleConnection(
        weakContext,
        onPublishMessage,
        { topic, deviceDto ->
            synchronized(topicSubscribe) { topicSubscribe.add(topic) }
            // The recorded list feeds reSubscribeTopic and is emptied by closeConnection.
            onSubscribe.invoke(topic, deviceDto)
        },
        { deviceDto ->
            bleConnecting.set(false)
            // Only a non-null device that is the first one or flips bleConnected is stored and
            // reported; connected after connected is dropped.
            if (isNeedUpdate(deviceDto)) {
                device = deviceDto
                onConnectionBle.invoke(deviceDto)
            }
        },
        onLogging,
        { uuid ->
            closeConnection()
            // Closing first cancels the retry loop, so no new attempt starts after the error.
            onProtocolError.invoke(uuid)
        },
        onPuback
    )

    fun setDevice(device: DeviceDto) {
        this.device = device
        bleConnection.updateDevice(device)
    }

    fun connect(cert: CertificateConfigDto?) {
        // A call while the loop exists is ignored, so its certificate is not used.
        if (jobBleConnection == null) {
            // Retries the BLE connection every 4 seconds while the device is not connected
            jobBleConnection = managerScope.launch(Dispatchers.IO) {
                while (true) {
                    if (device != null && device?.bleConnected == false && !bleConnecting.get()) {
                        // Set before the call so the loop starts no second attempt until the
                        // connection callback clears it.
                        bleConnecting.set(true)
                        bleConnection.connect(device!!, cert)
                    }
                    delay(4000)
                }
            }
        }
    }

    fun closeConnection() {
        onLogging.invoke(InfoLogDto("SingleBleConnection.closeConnection", "closeConnection"))
        bleConnection.disconnect()
        jobBleConnection?.cancel()
        jobBleConnection = null
        bleConnecting.set(false)
        synchronized(topicSubscribe) { topicSubscribe.clear() }
    }

    fun sendMessageBle(messageFromMqtt: MessageMqtt) {
        val t = messageFromMqtt.topic.split("/")
        // Forwards only topics with more than five segments and cmd as the fifth; a/b/c/d/cmd/x
        // passes, a/b/c/d/cmd does not.
        if (t.size > 5 && t[4] == "cmd") {
            bleConnection.onSendMessage(messageFromMqtt)
        }
    }

    fun removeReconnection() {
        val nowTs = System.currentTimeMillis()
        if (device == null || !device!!.bleConnected) {
            // A null device reads foundTs as 0, so it always qualifies; a disconnected one
            // qualifies once found more than 60 s ago.
            if (nowTs - (device?.foundTs ?: 0) > 60_000) {
                closeConnection()
                jobBleConnection?.cancel()
                jobBleConnection = null
            }
        }
    }

    private fun isNeedUpdate(deviceDto: DeviceDto?): Boolean {
        if (deviceDto == null) return false
        if (device == null) return true
        if (deviceDto.bleConnected && device!!.bleConnected) return false
        if (!deviceDto.bleConnected && !device!!.bleConnected) return false
        return true
    }

    /**
     * Replays a snapshot of the topics 200 ms apart; the copy lets the subscribe callback add
     * topics while the replay runs.
     */
    fun reSubscribeTopic() {
        managerScope.launch(Dispatchers.IO) {
            val topics = synchronized(topicSubscribe) { topicSubscribe.toList() }
            topics.forEach {
                onSubscribe.invoke(it, device)
                delay(200)
            }
        }
    }
}
