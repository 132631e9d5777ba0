package ru.lanvidex.z5rbt.data.utils.extensional

inline val String?.boolean: Boolean
    get() = this == "1"

/**
 * An odd trailing character is ignored: "ab1" -> [0xAB]. A non-hex pair throws
 * NumberFormatException.
 */
fun String.hexStringToByteArray(): ByteArray {
    val len = this.length / 2
    val data = ByteArray(len)
    for (i in 0 until len) {
        data[i] = substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }
    return data
}

inline val String?.int: Int
    get() = this?.toIntOrNull() ?: 0

inline val String?.intOrNull: Int?
    get() = this?.toIntOrNull()

inline val String?.floatOrNull: Float?
    get() = this?.toFloatOrNull()

inline val String?.float: Float
    get() = this?.toFloatOrNull() ?: 0f

// float field will not accept more than 1 character after the delimiter
@Suppress("MagicNumber")
fun String.filterFloatOneDecimal(): String {
    // A dot takes precedence, and the output always uses a dot. "3,45" -> "3.4", and "1.2.3" ->
    // "1.2".
    val delimiter = if (this.contains(".")) "." else ","
    var newText = this
    if (this.contains(delimiter)) {
        val split = this.split(delimiter)
        if (split.size > 1) newText = "${split[0]}.${split[1].take(1)}" // 1 char after delimiter
    }

    return newText
}

/**
 * The double negation keeps exactly the hex characters.
 */
internal fun String.onlyHexWithDigit(): String = filterNot { !it.hexAndDecimal() }

// get only digit
internal fun String.onlyDigit(): String = filterNot { !it.isDigit() }

internal fun String.addSpaceEvery2Char(): String = chunked(2).joinToString(" ")

/**
 * Counts the significant characters: "[00 00 00] " -> 6.
 */
fun String.onlyZeroKey(): Int =
    this
        .replace("[", "")
        .replace("]", "")
        .replace(",", "")
        .replace(" ", "")
        // length without brackets, commas and spaces
        .count()

// first char that is not a hex digit or whitespace
internal val String.delimiter: Char?
    get() = this
        .excludeHexAndDigits()
        .trim()
        .firstOrNull()

// removes ASCII digits and hex letters
internal fun String.excludeHexAndDigits(): String {
    // Only the letters a-f are removed; other letters remain.
    return filter { it !in '0'..'9' && it !in 'a'..'f' && it !in 'A'..'F' }
}
