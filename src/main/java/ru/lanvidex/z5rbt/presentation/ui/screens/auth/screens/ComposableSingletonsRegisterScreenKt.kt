/*
 * Holds one composable lambda that renders RegisterScreen with its three callbacks left empty, so
 * success, back navigation and resend do nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.runtime.Composable

object ComposableSingletonsRegisterScreenKt {
  internal val lambda_1: @Composable () -> Unit = {
    RegisterScreen(
      onSuccessRegister = { },
      navigationBackToLogin = { },
      onResendClick = { },
    )
  }
}
