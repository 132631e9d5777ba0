/*
 * Reassembles fragmented payloads per type: index 0 starts a fresh buffer, each fragment is
 * appended, and index total-1 returns the joined bytes; with total 3, indices 0, 1, 2 complete.
 */
package ru.lanvidex.z5rbt.data.repository.gw.crypto

class FrameAssembler {

    private val buffers = mutableMapOf<Int, ByteArray>()

    private val totals = mutableMapOf<Int, Int>()

    fun addFragment(type: Int, index: Int, total: Int, payload: ByteArray): ByteArray? {
        if(total == 0){
            // A total of 0 means unfragmented, so the payload passes straight through.
            return payload
        }
        if (index == 0) {
            buffers[type] = byteArrayOf()
            totals[type] = total
        }

        // A fragment arriving before any index-0 fragment for its type is dropped.
        val buffer = buffers[type] ?: return null


        buffers[type] = buffer + payload


        if (index == total - 1) {
            val full = buffers.remove(type)
            totals.remove(type)
            return full
        }

        return null
    }
}
