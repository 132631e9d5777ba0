/*
 * Wraps the removal callback in a new lambda that calls it directly.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

internal fun removeAction(
    onRemove: () -> Unit
): () -> Unit = {
    onRemove.invoke()
}
