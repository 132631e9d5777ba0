/*
 * Holds all auth and splash screen state in one immutable data class, so any change is a copy with
 * new values.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth

import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.entitty.AuthScreenMode
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

data class AuthViewState(
    val userDto: UserDto?,
    val authScreenMode: AuthScreenMode,
    val showToast: Boolean,
    val toastMess: UiText,
    val isNavigateHome: Boolean,
    val timerVerification: Int,
    val splashVS: SplashVS,
) {
    companion object {
        /**
         * Starts in login mode with no user, toast or navigation; timerVerification is 5 * 60 *
         * 1000 = 300000, which is five minutes if counted in milliseconds.
         */
        fun initial(): AuthViewState {
            return AuthViewState(
                userDto = null,
                authScreenMode = AuthScreenMode.LOGIN,
                showToast = false,
                toastMess = UiText.empty,
                isNavigateHome = false,
                timerVerification = 5 * 60 * 1000,
                splashVS = SplashVS.initial(),
            )
        }
    }
}
