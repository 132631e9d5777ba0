/*
 * Draws a pulsing circle behind a still search icon. The circle grows and fades once per second,
 * then starts again small. Both values come from one infinite transition and are applied only
 * through a graphics layer, so the pulse changes how the circle is drawn but not the widget's
 * measured size.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R

@Composable
fun RoundBlinkingIcon(
    modifier: Modifier = Modifier
) {
    // One transition clocks both values. Both use equal 1000 ms durations and Restart mode, so
    // scale and alpha begin and end each cycle together.
    val infiniteTransition = rememberInfiniteTransition(label = "")

    // Above 1.0 the circle is drawn larger than its box, up to 1.4 times its size at the end of a
    // cycle. It spills past the outer box instead of resizing it.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.1f,
        targetValue = 1.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Restart
        ),
        label = "scale"
    )

    // Goes from half opacity to fully transparent, so the circle vanishes at its largest size and
    // reappears small and half-opaque when the next cycle starts.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Restart
        ),
        label = ""
    )

    Box(
        modifier = modifier
            .size(dimensionResource(R.dimen._20gkdp)),
        contentAlignment = Alignment.Center
    ) {
        // The layer alpha multiplies the 0.7 background alpha, so the circle peaks at 0.35 opacity
        // at the start of each cycle.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen._20gkdp))
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    this.alpha = alpha
                }
                .clip(CircleShape)
                .background(
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
                )
        )

        // Declared after the pulsing circle, so it is drawn on top of it and is not scaled or
        // faded.
        Icon(
            painter = painterResource(id = R.drawable.ic_search_ble),
            contentDescription = stringResource(R.string.scan_searching_devices),
            modifier = Modifier
                .size(dimensionResource(R.dimen._15gkdp)),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
