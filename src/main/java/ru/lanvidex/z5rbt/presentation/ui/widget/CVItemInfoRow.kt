/*
 * Builds one fixed-height list row: an optional image at the start, a header text beside it and a
 * trailing slot supplied by the caller, pinned to the end. ConstraintLayout places all of them on
 * the surface-container background. The row is clickable only when a handler is passed. An
 * optional fraction turns the trailing slot from content-sized into a column that fills a share of
 * the row width.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ru.lanvidex.z5rbt.presentation.R

@Composable
fun CVItemInfoRow(
    modifier: Modifier = Modifier,
    headerText: String,
    colorItem: Color = Color.Transparent,
    @DrawableRes itemImage: Int?,
    onClick: (() -> Unit)? = null,
    trailingStartFraction: Float? = null,
    trailing: @Composable (Modifier) -> Unit = {}
) {
    // With onClick null the chain gets an empty Modifier, so no click handling is added; the row
    // height comes from a dimension resource rather than from its content.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .then( onClick?.let{ Modifier.clickable(onClick = it)} ?: Modifier )
            .height(dimensionResource(R.dimen._30gkdp))
    )  {
        val (
            imageRef,
            headerRef,
            trailingRef
        ) = createRefs()
        // Optional vertical guideline where the trailing content starts
        val trailingStart = trailingStartFraction?.let { createGuidelineFromEnd(it) }
        // The image is composed only when a resource id is given.
        if (itemImage != null) {
            CVImageInBox(
                modifier = Modifier
                    .constrainAs(imageRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(
                        start = dimensionResource(R.dimen._8gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        bottom = dimensionResource(R.dimen._5gkdp)
                    )
                , colorItem, itemImage)
        }
        // Dimension.fillToConstraints stretches the text box from the parent top to the bottom, so
        // wrapContentHeight(CenterVertically) centers the text within the full row height.
        TextComposeDp(
            modifier = Modifier
                .wrapContentHeight(Alignment.CenterVertically)
                .constrainAs(headerRef) {
                    top.linkTo(parent.top)
                    start.linkTo(imageRef.end)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                }
                .padding(start = dimensionResource(R.dimen._10gkdp))
            , text = headerText
            , color = MaterialTheme.colorScheme.onSurface
            , fontSize = 18
        )
        // The trailing content receives the constraining Modifier and has to apply it to its own
        // root to be placed by these constraints.
        trailing(
            Modifier
                .constrainAs(trailingRef) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    // With a fraction of 0.3, the guideline sits 30% of the width from the end, so
                    // the trailing slot spans that last 30% minus its end padding; without a
                    // fraction it keeps its own width.
                    if (trailingStart != null) {
                        start.linkTo(trailingStart)
                        width = Dimension.fillToConstraints
                    }
                }
                .padding(end = dimensionResource(R.dimen._10gkdp))
        )
    }
}
