package ru.lanvidex.z5rbt.data.utils.extensional

import java.util.Locale

import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat

private fun isEmSignificant(c: Char): Boolean =
    c.isDigit() || c in 'A'..'F' || c == ','

// Validates the number part "fff,nnnnn" of an EM-Marine entry: the facility has
// at most 3 digits and is not above 255, the number has at most 5 digits and is
// not above 65535. Returns the accepted part or null if it is invalid.
private fun filterEmNumber(s: String): String? {
    // Hex letters after the prefix reject the whole input rather than being dropped.
    if (s.any { !it.isDigit() && it != ',' }) return null

    val parts = s.split(',')
    if (parts.size > 2) return null
    // Auto-comma: after the third facility digit the comma is inserted
    // automatically: "112" -> "112,", "1124" -> "112,4"
    if (parts.size == 1 && s.length >= 3) {
        // The rebuilt string has a comma, so the recursive call takes the two-part path and never
        // recurses again.
        return filterEmNumber(s.take(3) + "," + s.drop(3))
    }
    // A comma with no facility digit before it is rejected. An empty string passes as an empty
    // facility.
    if (parts.size == 2 && parts[0].isEmpty()) return null

    val fac = parts[0]
    // The length is checked before toInt, so toInt never sees more than 3 digits and cannot
    // overflow.
    if (fac.length > 3 || (fac.isNotEmpty() && fac.toInt() > EM_FACILITY_MAX)) return null

    if (parts.size == 2) {
        val num = parts[1]
        if (num.length > 5 || (num.isNotEmpty() && num.toInt() > EM_NUMBER_MAX)) return null
    }

    return s
}

// Formats the key as "[NN NN NN] fff,nnnnn". The bracket is closed and the
// number appended only when all 6 prefix hex digits are entered.
private fun formatEm(prefix: String, number: String): String {
    if (prefix.isEmpty()) return ""
    // While typing, the bracket stays open: "12AB" -> "[12 AB".
    val brackets = "[" + prefix.chunked(2).joinToString(" ")
    return if (prefix.length < EM_PREFIX_LEN) brackets else "$brackets] $number"
}

// Filters a Key input string by input-format rules.
// Returns null if the new string must be rejected (caller keeps the old field
// value); otherwise returns the accepted (possibly transformed) string.
internal fun String.filterKeyInput(format: KeyInputFormat): String? = when (format) {
    // keep uppercase hex digits only and cut the string to the maximum allowed length
    KeyInputFormat.HEX -> uppercase().onlyHexWithDigit().take(KEY_UID_HEX_MAX)
    KeyInputFormat.DECIMAL -> {
        val digits = onlyDigit()
        // reject digit sequences whose value would exceed UID capacity
        if (digits.isEmpty() || digits.toBigInteger() <= KEY_UID_MAX_VALUE.toBigInteger()) digits else null
    }
    KeyInputFormat.EM_MARINE -> {
        // '.' is accepted as the separator between facility and number
        val typed = uppercase().replace('.', ',')
        val clean = buildString {
            for (c in typed) if (isEmSignificant(c)) append(c)
        }
        val prefix = clean.take(EM_PREFIX_LEN)
        // While the prefix is incomplete, the number part is "", which passes validation.
        val number = filterEmNumber(clean.drop(EM_PREFIX_LEN))
        when {
            // a separator is not allowed inside the hex prefix
            ',' in prefix -> null
            // invalid facility or number part
            number == null -> null
            else -> formatEm(prefix, number)
        }
    }
}

// Initial state of the Key input when switching to the format.
internal fun KeyInputFormat.initialInput(): String = when (this) {
    KeyInputFormat.EM_MARINE -> "[00 00 00] "
    KeyInputFormat.HEX,
    KeyInputFormat.DECIMAL -> ""
}

// Backspace in EM Marine mode removes the last significant character and
// formats the rest again.
internal fun String.emBackspace(): String {
    // Brackets and spaces are dropped so the text can be formatted again from scratch.
    val chars = filter { isEmSignificant(it) }   // hex digits and the comma
    val dropped = when {
        // an auto-inserted comma after three facility digits is removed together with
        // the last facility digit, otherwise it would be inserted again
        chars.endsWith(',') && chars.drop(EM_PREFIX_LEN).length == 4 -> 2
        else -> 1
    }
    val trimmed = chars.dropLast(dropped)
    // If the shortened text fails filtering, the raw significant characters are returned
    // unformatted.
    return trimmed.filterKeyInput(KeyInputFormat.EM_MARINE) ?: trimmed
}

// Converts Key input (by format) into a hex string.
// Empty string means no valid full value is entered yet.
internal fun String.keyInputToHex(format: KeyInputFormat): String = when (format) {
    KeyInputFormat.HEX -> this
    // decimal number -> hex string
    KeyInputFormat.DECIMAL ->
        toLongOrNull()
            ?.toString(16)
            ?.uppercase()
            // hex string must contain an even number of characters (pairs of digits)
            ?.let { if (it.length % 2 != 0) "0$it" else it }
            ?: ""
    KeyInputFormat.EM_MARINE ->
        // 3 bytes from the brackets, then the facility (1 byte) and the number (2 bytes)
        buildString {
            val clean = this@keyInputToHex.filter { isEmSignificant(it) }
            val prefix = clean.take(EM_PREFIX_LEN)
            val parts = clean.drop(EM_PREFIX_LEN).split(',')
            val fac = parts.getOrNull(0)?.toIntOrNull()
            val num = parts.getOrNull(1)?.toIntOrNull()
            // Incomplete input yields "", for example when the comma or the number digits are
            // missing.
            if (prefix.length == EM_PREFIX_LEN && parts.size == 2 && fac != null && num != null) {
                append(prefix)
                // Example: "[12 34 56] 007,00300" -> "123456" + "07" + "012C".
                append("%02X%04X".format(Locale.ROOT, fac, num))
            }
        }
}

// Converts a hex string into Key input (by format).
// Returns "" if the hex string is empty or cannot be parsed.
internal fun String.hexToKeyInput(format: KeyInputFormat): String =
    when {
        isEmpty() -> ""
        else -> when (format) {
            KeyInputFormat.HEX -> this
            // hex -> decimal
            KeyInputFormat.DECIMAL -> toLongOrNull(16)?.toString() ?: ""
            KeyInputFormat.EM_MARINE -> {
                // last 12 hex digits, padded with zeros
                val key = padStart(EM_HEX_LEN, '0').takeLast(EM_HEX_LEN)
                // prefix, facility and number parts
                val fac = key.substring(6, 8).toIntOrNull(16) ?: return ""
                val num = key.substring(8).toIntOrNull(16) ?: return ""
                val prefix = key.take(EM_PREFIX_LEN)
                // Zero padding to 3 and 5 digits keeps the fixed layout produced by initialInput
                // and formatEm.
                val number = "%03d,%05d".format(Locale.ROOT, fac, num)
                // Example: "12345607012C" -> "[12 34 56] 007,00300".
                formatEm(prefix, number)
            }
        }
    }

// True if the hex key has non-zero digits before its last 12 hex digits,
// i.e. it does not fit into the EM Marine format.
internal fun String.hasBytesOutsideEmMarine(): Boolean =
    padStart(EM_HEX_LEN, '0').dropLast(EM_HEX_LEN).any { it != '0' }

/**
 * 12 hex digits are 6 bytes: 3 prefix bytes, 1 facility byte and 2 number bytes.
 */
private const val EM_HEX_LEN = 12
private const val EM_PREFIX_LEN = 6
/**
 * Seven bytes at most, matching the 14 hex digits of KEY_UID_HEX_MAX.
 */
private const val KEY_UID_MAX_VALUE = 0x00FF_FFFF_FFFF_FFFFL

// maximum number of hex digits of a key UID
internal const val KEY_UID_HEX_MAX = 14

// EM Marine decimal format "[NN NN NN] fff,nnnnn"
private const val EM_FACILITY_MAX = 255     // max facility number value (1 byte)
private const val EM_NUMBER_MAX = 65535     // max number value (2 bytes)
