/*
 * Defines the closed set of actions the auth and splash screens can send, each carrying only the
 * data it needs, so a `when` over AuthIntent can cover every case without an else branch.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth

import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.entitty.AuthScreenMode
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS

sealed class AuthIntent {

    // переключение экранов AuthScreen на произвольные состояния
    data class OnOpenAuthState(val state: AuthScreenMode) : AuthIntent()

    data class RegisterUser(val user: UserDto) : AuthIntent()

    data object ClearedToast : AuthIntent()
    data class VerificationUser(val code: String) : AuthIntent()

    data class LoginUser(
        val user: UserDto,
        val isOnline: Boolean,
    ) : AuthIntent()

    /**
     * These timer and resend actions carry no data, so each is a single data object rather than a
     * class.
     */
    data object StartTimer : AuthIntent()
    data object StopTimer : AuthIntent()
    data object ResendCode : AuthIntent()

    data class RestoreUserPass(val email: String) : AuthIntent()

    // загрузка данных Splash screen
    data class UpdateState(val state: SplashVS) : AuthIntent()
    data class OnStartApp(val isOnline: Boolean) : AuthIntent()
}
