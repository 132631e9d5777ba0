/*
 * Immutable record pairing a nullable AES key with a flag, a name and a linked state.
 */
package ru.lanvidex.z5rbt.domain.entity

data class DeviceSeverInfoDto(
    val aes: String?,
    val flag: Boolean,
    val name: String,
    val linked: Boolean
)
