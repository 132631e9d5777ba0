/*
 * Places the children at the positions the measurer computed, so it must run after performMeasure
 * on the same measurer and measurables.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

internal class PlaceChildren(
    private val measurer: Measurer,
    private val measurables: List<Measurable>
): (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables) }
    }
}
