/*
 * Rebuilds a message from indexed fragments. It holds them in an array sized to the announced
 * total until every slot is filled, then joins them in index order and resets.
 */
package ru.lanvidex.gw.protocol.session

class FrameAssembler {

    private var fragments: Array<ByteArray?> = emptyArray()

    fun addFragment(index: Int, total: Int, payload: ByteArray): ByteArray? {
        if (total == 0) return payload

        if (index < 0 || index >= total) return null

        // A different total drops any fragments held for the previous message.
        if (fragments.size != total) {
            fragments = arrayOfNulls(total)
        }

        fragments[index] = payload

        if (fragments.any { it == null }) return null

        val totalSize = fragments.sumOf { it!!.size }
        val result = ByteArray(totalSize)
        var offset = 0
        for (fragment in fragments) {
            fragment!!.copyInto(result, offset)
            offset += fragment.size
        }

        fragments = emptyArray()

        return result
    }
}
