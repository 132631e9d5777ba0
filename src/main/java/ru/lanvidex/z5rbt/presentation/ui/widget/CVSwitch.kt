/*
 * Draws a pill-shaped on/off switch whose state lives with the caller: a tap only reports the
 * opposite of checked through onCheckedChange, and the thumb moves only after the caller passes
 * the new value back. The checked flag picks the track colour, the thumb colour and the thumb's
 * animated offset.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

@Composable
fun CVSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    thumbSize: Dp = 24.dp,
    height: Dp = 28.dp,
    width: Dp = 56.dp,
    animationDuration: Int = 300
) {
    // The target keeps a 4.dp gap at either end, so with the defaults the thumb slides between
    // 4.dp and 56 - 24 - 4 = 28.dp over animationDuration milliseconds.
    val animationDp: Dp by animateDpAsState(
        targetValue = if (checked) width - thumbSize - 4.dp else 4.dp,
        animationSpec = tween(durationMillis = animationDuration)
    )

    // It is remembered so the same source survives recomposition, and with indication = null
    // below, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .size(
                height = height,
                width = width
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onCheckedChange(!checked) },
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // RoundedCornerShape(50) means 50 percent corners, which gives the track fully rounded
        // ends.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = if (checked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerHighest,
                    shape = RoundedCornerShape(50)
                )
        )

        // The offset is read inside the lambda at placement time. CenterStart centres the thumb
        // vertically, which leaves 2.dp above and below it with the default sizes.
        Box(
            modifier = Modifier
                .offset { IntOffset(animationDp.roundToPx(), 0) }
                .size(thumbSize)
                .background(
                    color = if (checked) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                    shape = CircleShape
                )
        )
    }
}
