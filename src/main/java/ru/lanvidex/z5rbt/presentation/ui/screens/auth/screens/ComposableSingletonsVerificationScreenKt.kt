/*
 * Holds one composable lambda that renders VerificationScreen with empty success and back
 * callbacks and a resendTimeout of 10000.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.auth.screens

import androidx.compose.runtime.Composable

object ComposableSingletonsVerificationScreenKt {
  internal val lambda_1: @Composable () -> Unit = {
    VerificationScreen(
      onSuccess = { },
      onPopBack = { },
      resendTimeout = 10000,
    )
  }
}
