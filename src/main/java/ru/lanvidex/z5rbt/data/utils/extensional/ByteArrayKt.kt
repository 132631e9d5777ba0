package ru.lanvidex.z5rbt.data.utils.extensional

/**
 * Reverses the array itself and returns it, so it can be chained.
 */
fun ByteArray.reverseInPlace(): ByteArray {
    reverse()
    return this
}
