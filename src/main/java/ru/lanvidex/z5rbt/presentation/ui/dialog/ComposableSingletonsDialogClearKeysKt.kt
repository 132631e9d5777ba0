/*
 * Holds one empty composable lambda with a ColumnScope receiver; invoking it emits no content.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$DialogClearKeysKt` {
  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
  }
}
