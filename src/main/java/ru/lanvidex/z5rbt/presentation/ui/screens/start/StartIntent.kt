/*
 * Start-screen intents; CheckLogicNavigation carries the checkUpdate flag with its request.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.start

sealed class StartIntent {
    data class CheckLogicNavigation(val checkUpdate: Boolean) : StartIntent()
}
