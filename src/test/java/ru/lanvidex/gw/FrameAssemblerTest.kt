/*
 * Tests reassembly of indexed fragments into one message, and the reset that follows when a
 * message completes or its total changes.
 */
package ru.lanvidex.gw

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.lanvidex.gw.protocol.session.FrameAssembler

class FrameAssemblerTest {

    private val asm = FrameAssembler()

    @Test
    fun fragmentsJoinInIndexOrderWhateverTheArrivalOrder() {
        // addFragment(index, total, data) returns null until every index below total has arrived,
        // then returns the data joined by index.
        assertNull(asm.addFragment(2, 3, byteArrayOf(5, 6)))
        assertNull(asm.addFragment(0, 3, byteArrayOf(1, 2)))
        assertArrayEquals(byteArrayOf(1, 2, 3, 4, 5, 6), asm.addFragment(1, 3, byteArrayOf(3, 4)))
        // finished: a new message starts empty
        assertNull(asm.addFragment(0, 3, byteArrayOf(9)))
    }

    @Test
    fun aDifferentTotalStartsOver() {
        assertNull(asm.addFragment(0, 3, byteArrayOf(1)))
        // A total of 2 instead of 3 drops the held fragment 0, so [7, 8] is the whole result.
        assertNull(asm.addFragment(1, 2, byteArrayOf(8)))
        assertArrayEquals(byteArrayOf(7, 8), asm.addFragment(0, 2, byteArrayOf(7)))
    }
}
