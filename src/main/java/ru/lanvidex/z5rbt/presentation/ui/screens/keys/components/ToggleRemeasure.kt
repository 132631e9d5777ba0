/*
 * Forces the constraint layout to measure again.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * Flipping the Boolean invalidates any measure policy that reads it. setKnownDirty then marks the
 * constraint set for recomputation.
 */
fun toggleRemeasure(
    constraintSet: ConstraintSetForInlineDsl,
    measurer: MutableState<Boolean>
): () -> Unit = {
    measurer.value = !measurer.value
    constraintSet.setKnownDirty(true)
}
