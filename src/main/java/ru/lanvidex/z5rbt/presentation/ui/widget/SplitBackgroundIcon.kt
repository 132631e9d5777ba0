/*
 * Draws a small rounded square whose background is cut along the diagonal from top-right to
 * bottom-left into two faint triangles. The upper-left triangle uses the caller's color and the
 * lower-right one uses green. The caller's icon sits in the top-left corner and a Bluetooth icon
 * in the bottom-right, each tinted to match its half. iconSize is a dimension resource id that
 * sets the size of both icons; it is not a size value.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green

@Composable
fun SplitBackgroundIcon(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    @DrawableRes iconRes: Int,
    iconSize: Int = R.dimen._12gkdp
) {
    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen._25gkdp))
            .clip(
                RoundedCornerShape(dimensionResource(R.dimen._2gkdp))
            ),
        contentAlignment = Alignment.Center
    ) {
        // Background split along the diagonal: upper-left half in the given color, lower-right half in green
        Canvas(
            modifier = Modifier
                .matchParentSize(),
            onDraw = {
                val width = size.width
                val height = size.height

                val leftTrianglePath = Path().apply {
                    // The vertices are (0,0), (w,0) and (0,h). On a 100 by 100 canvas the long
                    // edge runs from (100,0) to (0,100), and this triangle together with the next
                    // one covers the whole canvas.
                    moveTo(0f, 0f)
                    lineTo(width, 0f)
                    lineTo(0f, height)
                    close()
                }

                val rightTrianglePath = Path().apply {
                    moveTo(width, 0f)
                    lineTo(width, height)
                    lineTo(0f, height)
                    close()
                }

                drawPath(
                    path = leftTrianglePath,
                    color = color.copy(alpha = 0.1f)
                )

                drawPath(
                    path = rightTrianglePath,
                    color = green.copy(alpha = 0.1f)
                )
            }
        )

        // With the default transparent color, both this tint and the upper-left triangle have zero
        // alpha, so only the green half shows.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "Top start icon",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = dimensionResource(R.dimen._2gkdp))
                .padding(top = dimensionResource(R.dimen._2gkdp))
                .size(dimensionResource(iconSize)),
            colorFilter = ColorFilter.tint(color)
        )

        // align only sets where the Box places the child, so putting it after the paddings here
        // gives the same 2gkdp inset as the top icon.
        Image(
            painter = painterResource(id = R.drawable.ic_bluetooth),
            contentDescription = "Bottom end icon",
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen._2gkdp))
                .padding(bottom = dimensionResource(R.dimen._2gkdp))
                .align(Alignment.BottomEnd)
                .size(dimensionResource(iconSize)),
            colorFilter = ColorFilter.tint(green)
        )
    }
}
