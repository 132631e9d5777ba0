/*
 * Adds a Compose modifier that blurs content by a fixed radius only when enabled is true.
 */
package ru.lanvidex.z5rbt.presentation.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.dp

private val BlurRadius = 4.dp

fun Modifier.blurIf(enabled: Boolean): Modifier {
    return if (enabled) this.blur(BlurRadius) else this
}
