/*
 * Captures the constraint layout scope's current constraints as a raw constraint set after
 * composition, then hands it either to the shared start and end states or to a channel.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class ApplyConstraintSet(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet?>
): () -> Unit {
    override fun invoke() {
        // The container is cloned so the snapshot is a separate object from the scope's container,
        // which the content lambda resets on each composition.
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // Seeds both states on the first run, later sets go through the channel
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            // End gets the same instance as start, so both states begin equal.
            end.value = start.value
        } else {
            // trySend does not suspend, so it can be called from this plain callback; its result
            // is ignored.
            channel.trySend(rawConstraintSet)
        }
    }
}
