/*
 * Per-email record whose generated equals compares its two byte arrays by reference, not by
 * contents.
 */
package ru.lanvidex.z5rbt.data.entity

data class UserStore(
    val email: String,
    val verification: String? = null,
    val needVerification: Boolean = true,
    val logged: Boolean = false,
    val encryptedKey: ByteArray,
    val vectorWrapped: ByteArray,
    val aliasKey: String,
)
