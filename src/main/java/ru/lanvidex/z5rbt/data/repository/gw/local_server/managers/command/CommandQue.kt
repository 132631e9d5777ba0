/*
 * A FIFO of outgoing MQTT messages that hands them out one at a time. getNextCommand gives a
 * message only when the busy flag is clear, and sets the flag as it does so. The caller clears the
 * flag with updateBusy(false) once the reply is handled. A flag held longer than busyTimeoutMs is
 * dropped on the next getNextCommand, after onTimeout runs. The queue and flag are concurrent
 * types, so callers on different threads share one instance.
 */
package ru.lanvidex.z5rbt.data.repository.gw.local_server.managers.command

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.z5rbt.data.entity.EmptyMessageMqtt

class CommandQue(private val busyTimeoutMs: Long = BUSY_TIMEOUT_MS) {
    
    companion object {
        const val BUSY_TIMEOUT_MS = 15000L
    }
    
    private val queue: Queue<MqttMessage> = ConcurrentLinkedQueue()
    private val busy = AtomicBoolean(false)
    @Volatile
    private var busySince: Long = 0L

    var onTimeout: (() -> Unit)? = null

    fun checkQueue(): Int = queue.size

    fun updateCommand(command: MqttMessage?) {
        if (command == null)
            return

        // Skips a non-empty message already queued with the same topic and payload.
        if (checkExist(command))
            queue.add(command)

    }

    fun getNextCommand(): MqttMessage? {
        // With an empty queue the timeout check is skipped, so a stale busy flag stays set until
        // something is queued.
        if (queue.isEmpty()) {
            return null
        }

        // Release a command that has been busy for too long
        if (busy.get() && System.currentTimeMillis() - busySince > busyTimeoutMs) {
            onTimeout?.invoke()
            busy.set(false)
        }
        // compareAndSet lets only one of two concurrent callers take a command.
        if (!busy.compareAndSet(false, true)) {
            return null
        }
        busySince = System.currentTimeMillis()
        
        val command = queue.poll()
        // poll can still give null if another thread emptied the queue after the size check. The
        // flag is released so the queue does not stay blocked.
        if (command == null) {
            busy.set(false)
        }
        
        return command
    }

    fun updateBusy(busy: Boolean) {
        this.busy.set(busy)
    }

    fun clear() {
        queue.clear()
    }

    /**
     * True means the command may be added. EmptyMessageMqtt is always accepted, and queued
     * EmptyMessageMqtt entries never count as duplicates.
     */
    private fun checkExist(command: MqttMessage): Boolean =
        command is EmptyMessageMqtt ||
                queue.all {
                    it is EmptyMessageMqtt ||
                            it.topic != command.topic ||
                            !it.message.contentEquals(command.message)
                }
}
