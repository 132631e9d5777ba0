/*
 * Holds one composable lambda that shows the change-password dialog with handlers that do nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable

object `ComposableSingletons$DialogChangeUserPassKt` {
  internal val lambda_1: @Composable () -> Unit = {
    DialogChangeUserPass(
      onConfirm = { _, _ -> {} },
      onCancel = {},
    )
  }
}
