/*
 * Shorthand for a centred, medium-weight TextComposeDp label in the theme's onSurface colour
 * unless another is given.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * A centred line of medium-weight text (TextComposeDp at 18 sp).
 */
@Composable
fun TextMediumDp(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
) {
    // The modifier passes through unchanged; weight, alignment and size are fixed, and the size
    // goes to TextComposeDp as the bare Int 18.
    TextComposeDp(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        fontSize = 18,
    )
}
