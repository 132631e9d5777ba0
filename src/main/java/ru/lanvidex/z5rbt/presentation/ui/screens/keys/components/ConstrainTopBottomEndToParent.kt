/*
 * Pins a constrained element to the parent's top, bottom and end edges.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.constraintlayout.compose.ConstrainScope

internal fun constrainTopBottomEndToParent(): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    end.linkTo(parent.end)
}
