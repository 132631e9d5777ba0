package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import ru.lanvidex.z5rbt.presentation.R

/**
 * Image wrapped in a rounded translucent box, tinted with [color].
 *
 * @param modifier modifier applied to the outer Box
 * @param color accent (icon) color; the box background uses a 10% alpha variant
 * @param imageRes drawable resource shown centered inside the box, tinted with [color]
 */
@Composable
fun CVImageInBox(
    modifier: Modifier = Modifier,
    color: Color = Color.Transparent,
    imageRes: Int,
) {
    // copy keeps the RGB of color and only replaces alpha, so the box is a faint wash of the tint
    // colour. With the default Transparent, both box and icon stay invisible.
    val backColor = color.copy(alpha = .10f)

    // Clip comes before background so the fill is drawn inside the rounded shape. Swapping them
    // would paint square corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
            .background(backColor),
        contentAlignment = Alignment.TopStart
    ) {
        // align(Center) overrides the box's TopStart for this child. The padding reuses the
        // corner-radius dimension so the icon sits clear of the rounded edges.
        Image(
            modifier = Modifier
                .padding(dimensionResource(R.dimen._2gkdp))
                .align(Alignment.Center),
            painter = painterResource(imageRes),
            contentDescription = "",
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(color)
        )
    }
}
