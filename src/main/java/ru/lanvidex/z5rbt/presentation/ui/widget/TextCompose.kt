/*
 * Passes text, modifier, style and colour straight to the Material3 Text and adds nothing else.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Text in a given style (e.g. one of MaterialTheme.typography) and colour.
 */
@Composable
fun TextCompose(
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    text: String,
) {
    // Color.Unspecified leaves the colour to the style, and then to the surrounding content
    // colour.
    Text(text = text, modifier = modifier, style = style, color = color)
}
