/*
 * Three parent links that pin a constrained element to the parent's start, top and bottom edges.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.constraintlayout.compose.ConstrainScope

internal fun constrainStartTopBottomToParent(): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
