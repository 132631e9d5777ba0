/*
 * Pins an element to the parent's start edge and links both its top and bottom to the parent,
 * which centers it vertically.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainTopBottomStart: (ConstrainScope) -> Unit {
    override fun invoke(constrains: ConstrainScope) {
        constrains.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
        }
    }
}
