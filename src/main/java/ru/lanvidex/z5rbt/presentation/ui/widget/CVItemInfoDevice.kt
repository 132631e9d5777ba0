/*
 * Draws one tappable row in a fixed-height constraint layout. A tinted image box sits at the
 * start, with a small ic_ble_connected badge pinned over its lower end corner, and two lines of
 * text sit beside it. A tinted ic_config icon sits at the end. The caller's colorItem drives the
 * image box, the icon tint and the faint backdrop behind that icon. Every tap on the row goes to
 * the single onItemClickListener callback.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.primaryColor

@Composable
fun CVItemInfoDevice(
    modifier: Modifier = Modifier,
    headerText: String,
    colorItem: Color,
    @DrawableRes itemImage: Int,
    dopText: String,
    onItemClickListener : ()->Unit

){
    // The click handler covers the whole layout, so a tap anywhere, including on the end icon,
    // calls onItemClickListener.
    ConstraintLayout(modifier = modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.secondary)
        .clickable (onClick = { onItemClickListener() })
        .height(dimensionResource(R.dimen._35gkdp))) {

        val (image,text,iconState,config)=createRefs()

        CVImageInBox(
            modifier = Modifier
                .constrainAs(image) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
            }
                .padding(
                    start = dimensionResource(R.dimen._8gkdp),
                    top = dimensionResource(R.dimen._5gkdp),
                    bottom = dimensionResource(R.dimen._5gkdp),
                ),
            color = colorItem,
            imageRes = itemImage)

        // Declared after the image box, so it draws on top of it. It is anchored only to the box's
        // bottom and end, so its corner lines up with the box's padded bounds, and its own bottom
        // padding lifts it slightly inside them.
        Image(
            painter = painterResource(id = R.drawable.ic_ble_connected),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(iconState) {
                    bottom.linkTo(image.bottom)
                    end.linkTo(image.end)
                }
                .padding(bottom = dimensionResource(R.dimen._3gkdp))
                .size(dimensionResource(R.dimen._5gkdp)),
            contentScale = ContentScale.Fit,
        )

        // The constraints stretch this slot from the row's top to its bottom. wrapContentHeight
        // with CenterVertically then keeps the two texts centred in that slot instead of pinned to
        // its top.
        Column(
            modifier = Modifier
                .wrapContentHeight(align = Alignment.CenterVertically)
                .constrainAs(text) {
                    start.linkTo(image.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.fillToConstraints
                }
                .padding(start=dimensionResource(R.dimen._10gkdp))
            ) {
            TextComposeDp(
                text = headerText,
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = 20,
            )

            // The second line always uses primaryColor, whatever colorItem the caller passes.
            TextComposeDp(
                text = dopText,
                modifier = Modifier.padding(top = dimensionResource(R.dimen._2gkdp)),
                color = primaryColor,
                fontSize = 12,
            )
        }

        // Padding comes before clip and background, so the padding stays outside the rounded,
        // tinted area. The backdrop is colorItem at alpha 0.1, so an opaque red accent gives a
        // backdrop at one tenth of full opacity.
        Column(modifier = Modifier
            .padding(
                start = 0.dp,
                top = dimensionResource(R.dimen._3gkdp),
                end = dimensionResource(R.dimen._8gkdp),
                bottom = dimensionResource(R.dimen._3gkdp),

            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
            .background(colorItem.copy(alpha = 0.1f))
            .constrainAs(config) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        )
        {
            // The tint recolours the drawable with colorItem, so it matches the image box. The
            // inner padding keeps the icon clear of the rounded backdrop's edges.
            Image(
                painter = painterResource(id = R.drawable.ic_config),
                contentDescription = "",
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._2gkdp))
                ,
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(color = colorItem),
            )
        }

    }
}
