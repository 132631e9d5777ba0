/*
 * Builds a MeasurePolicy that measures children through a constraint Measurer and then places them
 * with the same Measurer. Reading the two MutableState values inside the policy registers them as
 * dependencies. Changing either state then makes Compose measure or lay out again.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.IntSize
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

fun constraintMeasurePolicy(
    contentTracker: MutableState<Int>,
    nextConstraintSet: ConstraintSetForInlineDsl,
    optimizationLevel: Int,
    measurer: Measurer,
    constraintSet: MutableState<Boolean>
): MeasurePolicy {
    // Reading the value inside the measure lambda registers it, so a change to contentTracker
    // triggers a new measure pass.
    return MeasurePolicy { measurables, constraints ->
        @Suppress("UNUSED_EXPRESSION")
        contentTracker.value

        // Measurement uses the constraint set passed in and returns the container size used below.
        val size: IntSize = nextConstraintSet.let { set ->
            measurer.performMeasure(
                constraints,
                layoutDirection,
                set as ConstraintSet,
                measurables,
                optimizationLevel
            )
        }
        // This read happens before layout, so flipping this Boolean, as toggleRemeasure does,
        // invalidates this node.
        constraintSet.value
        layout(size.width, size.height) {
            // Placement relies on the results that performMeasure has just stored in the measurer,
            // so measuring must come first.
            constraintPlacement(measurables, measurer).invoke(this)
        }
    }
}
