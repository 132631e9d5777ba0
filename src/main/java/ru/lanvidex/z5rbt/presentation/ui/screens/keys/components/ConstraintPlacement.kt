/*
 * Returns a placement block that places measurables at the positions computed in the measurer's
 * latest measure pass.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

fun constraintPlacement(
    measurables: List<Measurable>,
    compositionSource: Measurer
): Placeable.PlacementScope.() -> Unit = {
    compositionSource.performLayout(this, measurables)
}
