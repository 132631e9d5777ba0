package ru.lanvidex.z5rbt.jobs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.data.utils.extensional.filterKeyInput
import ru.lanvidex.z5rbt.data.utils.extensional.hasBytesOutsideEmMarine
import ru.lanvidex.z5rbt.data.utils.extensional.hexToKeyInput
import ru.lanvidex.z5rbt.data.utils.extensional.keyInputToHex
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat.DECIMAL
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat.EM_MARINE
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.mergeListsWithPriority

/**
 * The rules the keys list rests on that the keys screen's jobs only pass through: how a loaded page
 * merges into the list, and how a stored key code is shown and typed in the other formats at their
 * limits (KeyInputStateTest holds the typing itself).
 */
@RunWith(RobolectricTestRunner::class)
class KeyRulesTest {

    @Test
    fun aPageMergedIntoTheListReplacesKeysOfTheSameCodeWhereTheyStood() {
        val listed = listOf(KeyDto(id = 1, uid = "A1"), KeyDto(id = 2, uid = "B2", name = "old"))
        val page = listOf(KeyDto(id = 2, uid = "B2", name = "new"), KeyDto(id = 3, uid = "C3"))
        assertEquals(
            listOf("A1" to "", "B2" to "new", "C3" to ""),
            mergeListsWithPriority(listed, page) { it.uid }.map { it.uid to it.name },
        )
    }

    @Test
    fun storedCodesShowInDecimalAndEmMarineWithinTheirLimits() {
        // A stored code is 7 bytes, zero-padded; one read from the controller is lower case.
        assertEquals("2587", "00000000000A1B".hexToKeyInput(DECIMAL))
        assertEquals("266", "0000000000010a".hexToKeyInput(DECIMAL))
        // EM-Marine shows the last 6 bytes, and tells when the code has more.
        assertEquals("[12 34 56] 007,00300", "AB12345607012C".hexToKeyInput(EM_MARINE))
        assertTrue("AB12345607012C".hasBytesOutsideEmMarine())
        assertFalse("0012345607012C".hasBytesOutsideEmMarine())
        // Decimal takes up to 7 bytes; EM-Marine's number up to 65535.
        assertEquals("FFFFFFFFFFFFFF", "72057594037927935".filterKeyInput(DECIMAL)!!.keyInputToHex(DECIMAL))
        assertNull("72057594037927936".filterKeyInput(DECIMAL))
        assertEquals("AABBCC01FFFF", "AABBCC001,65535".filterKeyInput(EM_MARINE)!!.keyInputToHex(EM_MARINE))
        assertNull("AABBCC001,65536".filterKeyInput(EM_MARINE))
    }
}
