/*
 * Picks a gradient background brush from the theme flag that Z5RBTTheme publishes through
 * LocalAppTheme, and paints it full screen behind content.
 */
package ru.lanvidex.z5rbt.presentation.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.tooling.preview.Preview

/**
 * The background colour appears twice between dark-primary ends, so the middle band of the
 * gradient stays flat and dark.
 */
private val DarkBackgroundBrush = Brush.linearGradient(
    colors = listOf(
        darkPrimaryColor,
        backgroundColorDark,
        backgroundColorDark,
        darkPrimaryColor,
    ),
)

/**
 * Both stops are the same colour, so this brush draws a flat fill.
 */
private val LightBackgroundBrush = Brush.linearGradient(
    colors = listOf(
        lightPrimaryColorBrush,
        lightPrimaryColorBrush,
    ),
)

@Preview
@Composable
fun TestBrush() {
    Z5RBTTheme(darkTheme = false) {
        ReactiveTheme {}
    }
}

val brushBackground: Brush
    /**
     * Reading LocalAppTheme throws outside Z5RBTTheme; because the flag is snapshot state, a theme
     * change recomposes this reader.
     */
    @Composable get() {
        val theme = LocalAppTheme.current
        return if (theme.isDarkTheme()) DarkBackgroundBrush else LightBackgroundBrush
    }

/**
 * The screen background brush of the current theme behind content; it follows theme changes.
 */
@Composable
fun ReactiveTheme(content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(brushBackground)) {
        content()
    }
}
