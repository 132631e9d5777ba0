/*
 * Takes a snapshot of the current layout constraints and hands it on.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * The first set, or any call where either state is still null, fills both states. After that, each
 * new snapshot goes onto the channel instead.
 */
fun ConstraintLayoutScope.constraintSetSender(
    contentTracker: MutableState<RawConstraintSet?>,
    nextConstraintFlow: MutableState<RawConstraintSet?>,
    constraintChannel: Channel<RawConstraintSet>
): () -> Unit = {
    val rawSet = RawConstraintSet(this.containerObject.clone())
    val cachedConstraints = contentTracker.value
    val nextConstraints = nextConstraintFlow.value
    if (cachedConstraints != null && nextConstraints != null) {
        // trySend does not suspend, and its result is ignored, so a snapshot that the channel
        // refuses is not delivered.
        constraintChannel.trySend(rawSet)
    } else {
        contentTracker.value = rawSet
        // Both states now hold the same snapshot instance.
        nextConstraintFlow.value = contentTracker.value
    }
}
