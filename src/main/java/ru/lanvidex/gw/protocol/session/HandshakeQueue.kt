/*
 * Queues outgoing commands in a thread-safe FIFO and releases them one at a time. getNextCommand
 * peeks at the head and claims the busy flag, so callers must call removeLast and
 * updateBusy(false) before the next command is returned.
 */
package ru.lanvidex.gw.protocol.session

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class HandshakeQueue {
    private val busy = AtomicBoolean(false)
    private val queue: Queue<ByteArray> = ConcurrentLinkedQueue()

    fun checkQueue(): Int {
        return queue.size
    }

    fun updateCommand(command: ByteArray?) {
        if (command != null) {
            queue.add(command)
        }
    }

    fun getNextCommand(): ByteArray? {
        if (busy.compareAndSet(false, true)) {
            val command = queue.peek()
            // Empty queue: the flag is released again.
            if (command == null) {
                busy.set(false)
            }
            return command
        } else {
            return null
        }
    }

    fun updateBusy(busy: Boolean) {
        this.busy.set(busy)
    }

    fun removeLast() {
        queue.poll()
    }

    fun clear() {
        queue.clear();
        busy.set(false)
    }
}
