/*
 * Enumerates four mutually exclusive screen modes: login, register, password restore and
 * verification.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.entitty

enum class AuthScreenMode {
    LOGIN,
    REGISTER,
    RESTORE_PASS,
    VERIFICATION
}
