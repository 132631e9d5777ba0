/*
 * Builds MQTT command messages for one device and feeds them through a CommandQue, which a single
 * coroutine loop drains, handing each message to onPublishMessage. Each public command method
 * queues a message whose topic is pretopic plus a subtopic from ManagerTopicMessages. Call
 * updatePreTopic before sending commands, or the topics will be the bare subtopic. The loop checks
 * every 50 ms and passes a running counter with each message. It clears the queue's busy state
 * itself only for commands listed in commandsWithoutAnswer or after an error; for all other
 * commands, updateBusy must be called.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.z5rbt.data.entity.EmptyMessageMqtt
import ru.lanvidex.z5rbt.data.repository.gw.local_server.commandsWithoutAnswer
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.topicChangeMode
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.applyUpdate
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.startUpdate
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.chunkUpdate
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.abortUpdate
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.diag
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.reboot
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.getKeysList
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.addKey
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.removeKey
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.getKeysPackage
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.getKeysInPackage
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.pushPackageKey
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.clearKeys
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.getConfigDevice
import ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command.ManagerTopicMessages.Companion.changeConfigDevice
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto

@Suppress("MemberVisibilityCanBePrivate")
class ManagerCommand(
    var onPublishMessage: (message: MqttMessage, numberId: Int) -> Unit
) : ManagerTopicMessages {

    /**
     * SupervisorJob keeps a failure in one child from cancelling the scope, so launchManager can
     * start a new loop later.
     */
    private val serverScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO
        )

    private var que: CommandQue
    private var jobQue: Job? = null
    /**
     * Volatile because it is written by callers and read on the IO loop thread.
     */
    @Volatile
    private var pretopic: String = ""
    @Volatile
    private var counter = 0

    init {
        pretopic = ""
        que = CommandQue().apply {
            // The timeout handler only logs; it does not touch counter or the loop.
            onTimeout = {
                logging("ManagerCommand: ответ не получен за 15000 мс, очередь освобождена")
            }
        }
    }

    /**
     * Accepts a topic only if it has at least four segments and the fourth matches deviceUuid,
     * ignoring case. For example, "a/b/c/ABC/x" with uuid "abc" gives pretopic "a/b/c/ABC",
     * keeping the topic's case. Any other topic leaves pretopic unchanged.
     */
    fun updatePreTopic(topic: String, deviceUuid: String){
        val listTopicComp = topic.split("/")
        if (listTopicComp.size < 4) return
        if(!listTopicComp[3].equals(deviceUuid, true)) return
        pretopic = listTopicComp[0] + "/" + listTopicComp[1] + "/" + listTopicComp[2] + "/" + listTopicComp[3]
    }

    /**
     * Stops the loop and resets counter to 0; launchManager must be called again before queued
     * commands are sent.
     */
    fun destroyCommands() {
        jobQue?.cancel()
        jobQue = null
        counter = 0
        clearCommands()
    }

    fun clearCommands() {
        que.clear()
        que.updateBusy(false)
    }

    /**
     * Synchronized so concurrent calls cannot start two loops; a new loop starts only when there
     * is no job or the old one is no longer active.
     */
    @Synchronized
    fun launchManager() {
        if (jobQue == null || jobQue?.isActive == false) {
            jobQue = serverScope.launch (Dispatchers.IO) {
                while (true) {
                    try {
                        val nextCommand: MqttMessage? = que.getNextCommand()
                        if (nextCommand != null) {
                            // The counter is read before the increment, so the first message gets
                            // 0.
                            onPublishMessage.invoke(nextCommand, counter)
                            counter++
                            if (nextCommand.isWithoutAnswer()) {
                                que.updateBusy(false)
                            }
                        }
                    } catch (e: CancellationException) {
                        // Rethrown so that cancel() really ends the loop instead of being logged
                        // as an error.
                        throw e
                    } catch (e: Exception) {
                        logging("ManagerCommand.launchManager ${e.message}")
                        // Releasing after a failure keeps one bad publish from blocking every
                        // later command.
                        que.updateBusy(false)
                    }
                    delay(50)
                }
            }
        }
    }

    /**
     * Matches by topic suffix. For example, an entry "rbt" matches the topic "a/b/c/d/cmd/rbt".
     */
    private fun MqttMessage.isWithoutAnswer() : Boolean {
        for (commandWithoutAnswer in commandsWithoutAnswer) {
            if (topic.endsWith("/${commandWithoutAnswer}")) return true
        }
        return false
    }

    /**
     * Lets the loop publish the next queued command.
     */
    fun updateBusy() {
        que.updateBusy(false)
    }

    fun clearDeviceKeys(){
        // Like writeKey and removeKey, this queues an EmptyMessageMqtt right after the command.
        createPublish(clearKeys)
        createEmptyPublish()
    }

    fun getDiagnostic() {
        createPublish(diag)
    }

    fun rebootDevice() {
        createPublish(reboot)
    }

    fun readKeyList() {
        createPublish(getKeysList)
    }

    fun updatePackageKeys(byteArray: ByteArray) {
        // Key packages are published with QoS 1, while most other commands here use the default
        // QoS 0.
        createPublish(pushPackageKey, byteArray, 1)
    }

    fun readKeyCountPackage(count: Int) {
        createPublish(getKeysPackage, messCountPackageKey(count))
    }

    fun readPackageKeyById(id: Int) {
        createPublish(getKeysInPackage, messPackageKey(id))
    }

    fun writeKey(keyDto: KeyDto) {
        createPublish(addKey, createMessageSaveKey(keyDto))
        createEmptyPublish()
    }

    fun removeKey(keyDto: KeyDto) {
        createPublish(removeKey, createMessageDellKey(keyDto))
        createEmptyPublish()
    }

    fun readConfiguration() {
        createPublish(getConfigDevice)
    }

    fun changeConfiguration(config: ACConfigDto) {
        // The config is set with QoS 1, then a config read is queued behind it, so the read runs
        // after the change.
        createPublish(changeConfigDevice, requestChangeConfigDevice(config), 1)
        createPublish(getConfigDevice)
    }

    fun changeModeFm() {
        createPublish(topicChangeMode)
    }

    fun onFmwSuccess() {
        createPublish(applyUpdate)
    }

    fun onFmwStart(byteArray: ByteArray) {
        // Firmware start and chunk payloads go out with QoS 0.
        createPublish(startUpdate, byteArray, 0)
    }

    fun onFmwNextChunk(byteArray: ByteArray) {
        createPublish(chunkUpdate, byteArray, 0)
    }

    fun onFmwAbort() {
        createPublish(abortUpdate)
    }

    /**
     * Topic is pretopic plus subtopic, e.g. "a/b/c/d" + "/cmd/rbt" gives "a/b/c/d/cmd/rbt".
     * Payload defaults to empty and QoS to 0.
     */
    private fun createPublish(subtopic: String, payload: ByteArray = byteArrayOf(), qos: Int = 0){
        que.updateCommand( MqttMessage(
            pretopic + subtopic,
            payload,
            qos
        ))
    }

    private fun createEmptyPublish(){
        que.updateCommand( EmptyMessageMqtt())
    }
}
