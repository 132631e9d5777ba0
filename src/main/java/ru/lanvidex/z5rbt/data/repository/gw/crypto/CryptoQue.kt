/*
 * Holds outgoing commands in FIFO order and hands out the head one at a time under a busy flag,
 * which the caller clears with updateBusy(false) and then drops the command with removeLast.
 */
package ru.lanvidex.z5rbt.data.repository.gw.crypto

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class CryptoQue {
    private var busy = false
    private val queue: Queue<ByteArray> = ConcurrentLinkedQueue()

    fun checkQueue() : Int {
        return queue.size
    }

    fun updateCommand(command: ByteArray) {
        queue.add(command)
    }

    fun getNextCommand(): ByteArray? {
        if (!busy) {
            // The flag is set even when the queue is empty and null comes back.
            busy = true
            return queue.peek()
        }
        return null
    }

    fun updateBusy(busy: Boolean) {
        this.busy = busy
    }

    fun removeLast() {
        if (queue.isNotEmpty()) queue.remove()
    }

    fun clear() {
        queue.clear()
    }
}
