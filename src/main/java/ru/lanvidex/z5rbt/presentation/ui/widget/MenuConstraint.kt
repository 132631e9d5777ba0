/*
 * Pins the menu icon to the parent's end edge and links its top and bottom to the parent,
 * centering it vertically.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object MenuConstraint: (ConstrainScope) -> Unit {
    override fun invoke(constrains: ConstrainScope) {
        constrains.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }
}
