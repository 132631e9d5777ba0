/*
 * Flips the shared menu visibility state on each call, so one click shows the menu and the next
 * hides it.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.runtime.MutableState

internal class ToggleMenuAction(
    private val showMenu: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showMenu.value = !showMenu.value
    }
}
