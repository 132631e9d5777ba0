/*
 * Holds one composable lambda that renders RestorePassScreen with both callbacks empty, so going
 * back and success do nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.runtime.Composable

object ComposableSingletonsRestorePassScreenKt {
  internal val lambda_1: @Composable () -> Unit = {
    RestorePassScreen(
      navigationBackToLogin = { },
      onSuccess = { },
    )
  }
}
