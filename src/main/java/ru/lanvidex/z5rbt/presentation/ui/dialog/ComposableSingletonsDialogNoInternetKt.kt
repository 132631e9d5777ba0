/*
 * Holds two composable lambdas in a singleton: the full no-network dialog with an empty settings
 * handler, and an icon-and-message body.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R

object `ComposableSingletons$DialogNoInternetKt` {
  internal val lambda_1: @Composable () -> Unit = {
    DialogNoInternet(
      onOpenSettings = {},
    )
  }

  /**
   * Needs a ColumnScope receiver, so it can only be placed inside a Column's content.
   */
  internal val lambda_2: @Composable ColumnScope.() -> Unit = {
    DialogIconMessage(
      iconId = R.drawable.ic_network_off,
      message = stringResource(
        id = R.string.network_not_available_full,
      ),
    )
  }
}
