/*
 * Draws a horizontal divider one dp thick in the theme's outlineVariant color, and lambda_2 in the
 * singletons wraps it.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
internal fun ScanScreenDivider() {
    HorizontalDivider(
        color = MaterialTheme.colorScheme.outlineVariant,
        thickness = 1.dp
    )
}
