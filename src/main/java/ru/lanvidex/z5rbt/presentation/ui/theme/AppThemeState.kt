/*
 * Keeps the dark-or-light flag in Compose snapshot state, so readers of isDarkTheme recompose when
 * setDarkTheme changes it.
 */
package ru.lanvidex.z5rbt.presentation.ui.theme

import androidx.compose.runtime.mutableStateOf

class AppThemeState(isDarkTheme: Boolean) {
    private val darkThemeState = mutableStateOf(isDarkTheme)

    fun isDarkTheme(): Boolean = darkThemeState.value

    fun setDarkTheme(darkTheme: Boolean) {
        darkThemeState.value = darkTheme
    }
}
