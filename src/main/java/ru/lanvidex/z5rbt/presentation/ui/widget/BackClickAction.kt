/*
 * Wraps a back listener as a click callback that only forwards the call.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

internal class BackClickAction(
    private val onBackListener: () -> Unit
): () -> Unit{
    override fun invoke() = onBackListener.invoke()
}
