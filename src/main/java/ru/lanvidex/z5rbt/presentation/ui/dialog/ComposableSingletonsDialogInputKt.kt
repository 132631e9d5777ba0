/*
 * Holds one composable lambda that shows an input dialog with sample text, an empty message and
 * phone input type.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable

object `ComposableSingletons$DialogInputKt` {
  internal val lambda_1: @Composable () -> Unit = {
    DialogInput(
      onDismissRequest = { },
      onGet = {},
      textInfo = "Header text",
      mess = "",
      hint = "hint",
      inputType = DialogInputType.PHONE,
    )
  }
}
