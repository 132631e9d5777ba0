/*
 * Holds one composable lambda that shows a message dialog with fixed sample texts.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.runtime.Composable

object `ComposableSingletons$DialogMessKt` {
  internal val lambda_1: @Composable () -> Unit = {
    DialogMess(
      mess = "Linked",
      positiveText = "link",
    )
  }
}
