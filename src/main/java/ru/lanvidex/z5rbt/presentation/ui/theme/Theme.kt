/*
 * Builds the app theme. Z5RBTTheme chooses the dark or light Material colour scheme from one flag
 * and keeps that flag in an AppThemeState. It publishes this state through LocalAppTheme for code
 * such as the background brush, and sets the system bar icon style to match. UI must be wrapped in
 * Z5RBTTheme before it reads LocalAppTheme, because the local's default throws.
 */
package ru.lanvidex.z5rbt.presentation.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

/**
 * Several slots share one colour: surface, background, surfaceContainerLow and surfaceDim all use
 * backgroundColorDark.
 */
private val DarkColorScheme = darkColorScheme(
    primary = primaryColor,
    onPrimary = Color.White,
    tertiary = activeDarkPrimary,
    background = backgroundColorDark,
    onBackground = activeColorDark,
    surface = backgroundColorDark,
    onSurface = activeColorDark,
    surfaceVariant = itemMenuColorDark,
    onSurfaceVariant = notActiveColor,
    surfaceContainerLowest = surfaceContainerLowestDark,
    surfaceContainerLow = backgroundColorDark,
    surfaceContainer = foregroundColorDark,
    surfaceContainerHigh = foregroundColorDark,
    surfaceContainerHighest = switchThumbColorDark,
    surfaceDim = backgroundColorDark,
    outline = strokeColorDark,
    outlineVariant = strokeColor,
    error = redLight,
)

/**
 * Unlike the dark scheme, the light one uses inputColorLight for surfaceContainerHigh and
 * surfaceDim.
 */
private val LightColorScheme = lightColorScheme(
    primary = primaryColor,
    onPrimary = Color.White,
    tertiary = activeLightPrimary,
    background = backgroundColorLight,
    onBackground = activeColorLight,
    surface = backgroundColorLight,
    onSurface = activeColorLight,
    surfaceVariant = itemMenuColorLight,
    onSurfaceVariant = notActiveColor,
    surfaceContainerLowest = surfaceContainerLowestLight,
    surfaceContainerLow = backgroundColorLight,
    surfaceContainer = foregroundColorLight,
    surfaceContainerHigh = inputColorLight,
    surfaceContainerHighest = switchThumbColorLight,
    surfaceDim = inputColorLight,
    outline = strokeColorLight,
    outlineVariant = strokeColor,
    error = red,
)

/**
 * This lambda runs only when no provider sits above the reader, and error then throws an
 * IllegalStateException.
 */
val LocalAppTheme = compositionLocalOf<AppThemeState> {
    error("AppThemeState not provided")
}

@Composable
fun Z5RBTTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Keyed on darkTheme, so a changed flag creates a fresh AppThemeState, while an unchanged one
    // keeps the remembered instance across recompositions.
    val appThemeState = remember(darkTheme) { AppThemeState(darkTheme) }

    // Runs after each successful composition and writes the current flag into the state.
    SideEffect {
        appThemeState.setDarkTheme(darkTheme)
    }

    val colorScheme = when {
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    val view = LocalView.current
    // Skipped in edit mode, such as previews, so the Activity cast and window access run only in a
    // live app.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            val insetsController = WindowCompat.getInsetsController(window, view)
            // A light bar appearance draws dark icons, so this is set only when the theme is
            // light.
            insetsController.isAppearanceLightStatusBars = !darkTheme
            insetsController.isAppearanceLightNavigationBars = !darkTheme
        }
    }

    CompositionLocalProvider(
        LocalAppTheme provides appThemeState
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = Shapes(
                small = RoundedCornerShape(5.dp),
                medium = RoundedCornerShape(8.dp),
                large = RoundedCornerShape(10.dp),
            ),
            typography = Typography,
            content = content,
        )
    }

}
