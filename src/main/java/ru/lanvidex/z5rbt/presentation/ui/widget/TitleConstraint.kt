/*
 * Centers the title vertically and horizontally between two vertical anchors. With the header's
 * 20% and 80% guidelines on a 400 dp width, it is centered in the band from 80 to 320 dp.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope.VerticalAnchor

internal class TitleConstraint(
    private val gl2: VerticalAnchor,
    private val gl8: VerticalAnchor
): (ConstrainScope) -> Unit {
    override fun invoke(constrains: ConstrainScope) {
        constrains.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(gl2)
            end.linkTo(gl8)
        }
    }
}
