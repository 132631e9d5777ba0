/*
 * Places a text element between an icon reference and a given vertical anchor, and centres it
 * vertically in the parent.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * fillToConstraints makes the width span exactly from imgRef's end to rowEnd, so long text stays
 * within that range.
 */
internal fun constrainTextToIcon(
    imgRef: ConstrainedLayoutReference,
    rowEnd: ConstraintLayoutBaseScope.VerticalAnchor
): ConstrainScope.() -> Unit = {
    start.linkTo(imgRef.end)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    end.linkTo(rowEnd)
    width = Dimension.fillToConstraints
}
