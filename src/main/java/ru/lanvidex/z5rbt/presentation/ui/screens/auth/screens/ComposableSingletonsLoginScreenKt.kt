/*
 * Holds one composable lambda that renders LoginScreen with isPreview set to true and all four
 * callbacks empty, so success, navigation and resend clicks do nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.runtime.Composable

object ComposableSingletonsLoginScreenKt {
  internal val lambda_1: @Composable () -> Unit = {
    LoginScreen(
      isPreview = true,
      onSuccess = { },
      onNavigationToRegister = { },
      onNavigationToRestorePass = { },
      onResendClick = { },
    )
  }
}
