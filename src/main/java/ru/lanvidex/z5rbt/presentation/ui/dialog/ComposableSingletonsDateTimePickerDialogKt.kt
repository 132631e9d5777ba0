/*
 * Keeps two composable lambdas as fields of a singleton object, so each is created once and reused
 * by every caller.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R

object `ComposableSingletons$DateTimePickerDialogKt` {
  internal val lambda_1: @Composable () -> Unit = {
    DateTimePickerDialog(
      onDismiss = {},
      onConfirm = {},
    )
  }

  /**
   * Reads the string and color during composition, so the title follows the current locale and
   * theme.
   */
  internal val lambda_2: @Composable () -> Unit = {
    StepTitle(
      text = stringResource(
        id = R.string.dialog_choose_date,
      ),
      color = MaterialTheme.colorScheme.onSurface,
    )
  }
}
