/*
 * True for isDigit characters and hex letters A-F in either case.
 */
package ru.lanvidex.z5rbt.data.utils.extensional

internal fun Char.hexAndDecimal(): Boolean =
    isDigit() || this in 'A'..'F' || this in 'a'..'f'
