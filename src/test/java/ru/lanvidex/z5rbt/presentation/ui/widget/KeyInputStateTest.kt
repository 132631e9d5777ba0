/*
 * Checks how KeyInputState accepts characters per format, converts one key between HEX, DECIMAL
 * and EM_MARINE through uidHex, and how backspace undoes input.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat

/**
 * The key code typed on the keys screen's keyboard: what each format accepts, how a key moves
 * between formats and what backspace removes.
 */
@RunWith(RobolectricTestRunner::class)
class KeyInputStateTest {

    /**
     * Returns each character's accept result, which is used at 281.
     */
    private fun KeyInputState.type(chars: String) = chars.map { input(it) }

    @Test
    fun hexEntryStopsAtFourteenDigitsAndRefusesOtherCharacters() {
        val state = KeyInputState("", KeyInputFormat.HEX)
        state.type("0A1B")
        assertEquals("0A1B", state.uidHex)
        assertFalse(state.input(','))
        state.type("2345678901")
        // 4 + 10 = 14 digits are accepted; the 15th is refused.
        assertEquals("0A1B2345678901", state.text)
        assertFalse(state.input('F'))
        state.backspace()
        assertEquals("0A1B234567890", state.text)
    }

    @Test
    fun decimalEntryShowsTheSameKeyAndRefusesHexLetters() {
        val state = KeyInputState("0A1B", KeyInputFormat.HEX)
        state.selectFormat(KeyInputFormat.DECIMAL)
        // 0x0A1B = 10 * 256 + 27 = 2587.
        assertEquals("2587", state.text)
        assertFalse(state.input('A'))
        assertEquals("2587", state.text)
        state.input('0')
        // 25870 = 0x650E; backspace gives 2587 = 0x0A1B back.
        assertEquals("650E", state.uidHex)
        state.backspace()
        assertEquals("0A1B", state.uidHex)
        state.selectFormat(KeyInputFormat.HEX)
        assertEquals("0A1B", state.text)
    }

    @Test
    fun emMarineEntrySplitsFacilityAndNumberAndBackspaceUndoesTheComma() {
        val shown = KeyInputState("12345607012C", KeyInputFormat.HEX)
        shown.nextFormat()
        shown.nextFormat()
        assertEquals(KeyInputFormat.EM_MARINE, shown.format)
        // Bytes 12 34 56 go in brackets; 0x07 shows as 007 and 0x012C = 300 as 00300.
        assertEquals("[12 34 56] 007,00300", shown.text)
        assertEquals("12345607012C", shown.uidHex)

        val state = KeyInputState("", KeyInputFormat.EM_MARINE)
        state.clear()
        assertEquals("[00 00 00] ", state.text)
        state.type("1234")
        // The comma appears by itself after three digits: 123 = 0x7B, and 4 = 0x0004.
        assertEquals("[00 00 00] 123,4", state.text)
        assertEquals("0000007B0004", state.uidHex)
        assertFalse(state.input(','))
        state.backspace()
        // Two backspaces take "123,4" to "12", so the automatic comma needs no keystroke of its
        // own.
        state.backspace()
        assertEquals("[00 00 00] 12", state.text)
        state.backspace()
        state.backspace()
        // Accepts 2 and 5 but refuses 6: the part before the comma went into one byte above, and
        // 256 exceeds 255.
        assertEquals(listOf(true, true, false), state.type("256"))
        assertEquals("[00 00 00] 25", state.text)
    }
}
