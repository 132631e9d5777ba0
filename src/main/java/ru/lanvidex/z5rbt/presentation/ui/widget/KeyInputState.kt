package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import ru.lanvidex.z5rbt.data.utils.extensional.emBackspace
import ru.lanvidex.z5rbt.data.utils.extensional.filterKeyInput
import ru.lanvidex.z5rbt.data.utils.extensional.hexToKeyInput
import ru.lanvidex.z5rbt.data.utils.extensional.initialInput
import ru.lanvidex.z5rbt.data.utils.extensional.keyInputToHex
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat

/**
 * The key code being typed on the custom keyboard (CVKeyKeyboard) and shown in CVKeyInputField:
 * the text in the chosen format, the same key as hex (uidHex) and whether the keyboard is open.
 * Every keystroke goes through filterKeyInput, so the text always follows its format's rules.
 */
@Stable
class KeyInputState(initial: String, initialFormat: KeyInputFormat) {

    var text by mutableStateOf(initial)
        private set

    var format by mutableStateOf(initialFormat)
        private set

    private var keyboardVisible by mutableStateOf(false)

    /** The key as hex; empty until a full value of the format is entered. */
    val uidHex: String
        get() = text.keyInputToHex(format)

    /** Whether the format has this character at all (digits; A–F in HEX and EM-Marine; ',' in EM-Marine). */
    fun isCharAllowed(c: Char): Boolean = when (format) {
        KeyInputFormat.HEX -> c.isHexDigit()
        KeyInputFormat.DECIMAL -> c in '0'..'9'
        KeyInputFormat.EM_MARINE -> c.isHexDigit() || c == ','
    }

    /** Appends c; false when the format refuses it and the text stays as it was. */
    fun input(c: Char): Boolean {
        if (!isCharAllowed(c)) return false
        val next = (text + c).filterKeyInput(format) ?: return false
        if (next == text) return false
        text = next
        return true
    }

    fun backspace() {
        if (text.isEmpty()) return
        text = if (format == KeyInputFormat.EM_MARINE) text.emBackspace() else text.dropLast(1)
    }

    fun clear() {
        text = format.initialInput()
    }

    /** Shows the same key in another format (a partial entry that has no hex yet starts over). */
    fun selectFormat(newFormat: KeyInputFormat) {
        if (newFormat == format) return
        val hex = uidHex
        format = newFormat
        text = hex.hexToKeyInput(newFormat).ifEmpty { newFormat.initialInput() }
    }

    fun nextFormat() {
        val formats = KeyInputFormat.entries
        selectFormat(formats[(format.ordinal + 1) % formats.size])
    }

    fun showKeyboard() {
        keyboardVisible = true
    }

    fun hideKeyboard() {
        keyboardVisible = false
    }

    fun isKeyboardVisible(): Boolean = keyboardVisible

    companion object {
        val saver: Saver<KeyInputState, Any> = listSaver(
            save = { listOf(it.text, it.format.name, it.keyboardVisible) },
            restore = {
                KeyInputState(it[0] as String, KeyInputFormat.valueOf(it[1] as String))
                    .apply { keyboardVisible = it[2] as Boolean }
            }
        )
    }
}

private fun Char.isHexDigit(): Boolean = this in '0'..'9' || this in 'A'..'F'
