/*
 * Login credentials with state; a new instance needs verification and is not logged in.
 */
package ru.lanvidex.z5rbt.domain.entity

data class UserDto(
    val pass: String,
    val login: String,
    val verification: String? = null,
    val needVerification: Boolean = true,
    val logged: Boolean = false
)
