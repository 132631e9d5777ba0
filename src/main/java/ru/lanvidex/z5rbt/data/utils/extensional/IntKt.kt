/*
 * Small Int conversions to flags, padded text and hex strings.
 */
package ru.lanvidex.z5rbt.data.utils.extensional

/**
 * Only exactly 1 is true; null and every other value are false.
 */
inline val Int?.boolean: Boolean
    get() = this == 1

/**
 * Values below 10 get a leading zero: 7 gives "07", while 12 stays "12".
 */
@Suppress("MagicNumber")
internal fun Int.addStartZero(): String =
    if (this < 10) "0$this" else "$this"

// packs two decimal digits into one BCD byte: 1 -> 0x01, 10 -> 0x10
internal fun Int.intToBcdByte(): Byte = (rem(10) or (((this / 10) shl 4))).toByte()

internal val Int?.emptyIfNull: String
    get() = this?.toString() ?: ""

internal fun Int?.stringValue(): String = this?.toString() ?: ""

internal fun Int.toHexString(): String =
    String.format("%02x", this)
