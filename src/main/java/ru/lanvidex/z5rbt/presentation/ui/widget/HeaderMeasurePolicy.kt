/*
 * Measures a constraint-layout header by passing the incoming constraints, layout direction and
 * constraint set to a shared measurer. It then sizes the layout to the measurer's result and
 * places the children through PlaceChildren.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

public class HeaderMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Unit>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The value is read only to subscribe: the content lambda writes this state on every
        // composition, which makes this measurement run again.
        contentTracker.value
        val layoutSize = measurer.performMeasure(
            constraints = constraints,
            layoutDirection = layoutDirection,
            constraintSet = constraintSet,
            measurables = measurables,
            optimizationLevel = optimizationLevel
        )
        // Also read to subscribe, so writing this state requests a remeasure.
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height) {
            PlaceChildren(measurer, measurables).invoke(this)
        }
    }

}
