/*
 * Draws one row of a key list inside a ConstraintLayout: a leading icon chosen by the key's
 * target, a text column, and a red trash icon at the far end. The three pieces are placed through
 * constraint references and a vertical guideline, all created in the same scope. The text column
 * shows the key's name, or a hint when the name is empty, above a small type chip and the key's
 * uid. Tapping the trash icon only calls the onRemove callback given by the caller.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.widget.CVImageInBox
import ru.lanvidex.z5rbt.presentation.ui.widget.SplitBackgroundIcon
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.toKeyDisplay
import ru.lanvidex.z5rbt.presentation.utils.keyTypeColor
import ru.lanvidex.z5rbt.presentation.utils.showedType

/**
 * As an extension on ConstraintLayoutScope, this must be called from inside a ConstraintLayout's
 * content, where createRefs and constrainAs are available.
 */
@Composable
internal fun ConstraintLayoutScope.ItemKeyConstraintContent(
    key: KeyDto,
    onRemove: () -> Unit,
) {
    // The third reference is created but not used.
    val (keyIcon, content, _, trash) = createRefs()
    // The guideline sits at 80% of the parent's width, so in a 400dp row it lies at 320dp; the
    // text column ends there and leaves the rest of the width to the trash icon.
    val guideline = createGuidelineFromStart(0.8f)

    // This colour is used for the icon when target is 2 or 0; any other target gets the bluetooth
    // icon tinted green instead.
    val type = keyTypeColor(key.type)

    // Both branches constrain to the same keyIcon reference, so the text column is placed after
    // whichever icon is drawn.
    when (key.target) {
        2 -> {
            SplitBackgroundIcon(
                modifier = Modifier.constrainAs(keyIcon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                    .padding(
                        start = dimensionResource(R.dimen._8gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        bottom = dimensionResource(R.dimen._5gkdp)
                    ),
                color = type,
                iconRes = R.drawable.ic_key,
                iconSize = R.dimen._10gkdp
            )
        }

        else -> {
            // Unlike the split icon above, this one gets a fixed size.
            CVImageInBox(
                modifier = Modifier.constrainAs(keyIcon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                    .padding(
                        start = dimensionResource(R.dimen._8gkdp),
                        top = dimensionResource(R.dimen._5gkdp),
                        bottom = dimensionResource(R.dimen._5gkdp)
                    )
                    .size(dimensionResource(R.dimen._25gkdp)),
                color = if (key.target == 0) type else green,
                imageRes = if (key.target == 0) R.drawable.ic_key else R.drawable.ic_bluetooth
            )
        }
    }
    // Linking both top and bottom to the parent centres the column vertically, and its width runs
    // from the icon's end to the guideline.
    Column(
        modifier = Modifier.constrainAs(content) {
            start.linkTo(keyIcon.end)
            end.linkTo(guideline)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
            .padding(
                start = dimensionResource(R.dimen._10gkdp),
                top = dimensionResource(R.dimen._5gkdp),
                bottom = dimensionResource(R.dimen._5gkdp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With Int.MAX_VALUE iterations the marquee keeps repeating, waiting 1000 ms before the
        // first scroll and 1500 ms between passes. When the name is empty, the hint string is
        // shown instead at size 16 in onSurfaceVariant; otherwise the name is shown at size 20 in
        // tertiary.
        TextComposeDp(
            modifier = Modifier.basicMarquee(
                iterations = Int.MAX_VALUE,
                animationMode = MarqueeAnimationMode.Immediately,
                repeatDelayMillis = 1500,
                initialDelayMillis = 1000,
                spacing = MarqueeSpacing(32.dp),
                velocity = 40.dp
            ),
            color = if (key.name.isEmpty()) {
                MaterialTheme.colorScheme.onSurfaceVariant
            } else {
                MaterialTheme.colorScheme.tertiary
            },
            text = key.name.ifEmpty {
                stringResource(R.string.key_hint)
            },
            fontSize = if (key.name.isEmpty()) 16 else 20
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding, then clip, then background, then padding again: the outer top padding stays
            // transparent, and the inner padding sits inside the rounded background around the
            // type text.
            Box(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._3gkdp))
                    .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
                    .background(color = MaterialTheme.colorScheme.surfaceContainerLowest)
                    .padding(dimensionResource(R.dimen._2gkdp)),
                contentAlignment = Alignment.TopStart
            ) {
                TextComposeDp(
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    text = key.showedType() ?: "",
                    fontSize = 12
                )
            }
            TextComposeDp(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen._5gkdp),
                    top = dimensionResource(R.dimen._3gkdp)
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = key.uid.toKeyDisplay(),
                fontSize = 12
            )
        }

    }
    // The icon is linked to the parent's end rather than to the guideline, so it stays at the
    // row's right edge.
    Image(
        modifier = Modifier.constrainAs(trash) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
            .padding(end = dimensionResource(R.dimen._8gkdp))
            .clickable(onClick = { onRemove() }),
        painter = painterResource(R.drawable.ic_trash),
        contentDescription = "",
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(red)
    )
}
