/*
 * Keeps three composable lambdas as single stored instances, so callers reuse them: a sample
 * preview, a divider, and an item shown when there are no devices.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ScanScreenComposableSingletons {
    internal val lambda_1: @Composable () -> Unit = { ScanScreenSample() }

    internal val lambda_2: @Composable () -> Unit = { ScanScreenDivider() }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = { ScanScreenNoDevices() }
}
