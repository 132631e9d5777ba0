/*
 * Holds one composable lambda, callable only within a ColumnScope, that shows the update-reset
 * icon with its message text read from string resources.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R

object `ComposableSingletons$DialogStopUpdateKt` {
  internal val lambda_1: @Composable ColumnScope.() -> Unit = {
    DialogIconMessage(
      iconId = R.drawable.ic_reset_update,
      message = stringResource(
        id = R.string.update_reset_mess,
      ),
    )
  }
}
