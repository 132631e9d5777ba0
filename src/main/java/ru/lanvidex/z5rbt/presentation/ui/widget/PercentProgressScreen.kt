/*
 * Shows a full-screen overlay with a centered card that reports progress for a task described by
 * the given text. The caller supplies a whole-number percent, which is animated into a 0–1
 * fraction. That one animated value drives both the numeric label and the linear bar, so they
 * always move together. Clicks on the dim backdrop are consumed so the screen underneath cannot be
 * used while the overlay shows.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.backgroundTransparent

/**
 * Stateless apart from the animation; callers show or hide it and push new percent values on each
 * recomposition.
 */
@Composable
fun PercentProgressScreen(
    modifier: Modifier = Modifier,
    info: String,
    percent: Int,
) {
    // Maps the percent to a fraction, e.g. 40 becomes 0.4, and eases from the previous value to it
    // over 500 ms; values outside 0–100 are not clamped here.
    val progress by animateFloatAsState(
        targetValue = percent.toFloat() / 100.0f,
        animationSpec = tween(
            durationMillis = 500,
        )
    )
    // Background and clickable come before padding, so the dim layer and the click sink cover the
    // full screen, padded margins included.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundTransparent)
            // swallows clicks so the content underneath stays untouchable
            .clickable(onClick = {})
            .padding(start = dimensionResource(R.dimen._8gkdp),
                end = dimensionResource(R.dimen._8gkdp))
    ) {
        // Clipping before the background gives the card's fill rounded corners.
        Column(
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(R.dimen._5gkdp)))
                .background(MaterialTheme.colorScheme.surfaceContainer)
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // Top padding only, since the progress section below supplies its own spacing.
                TextComposeDp(
                    modifier = Modifier
                        .align(Alignment.Center)
                    .padding(start = dimensionResource(R.dimen._8gkdp),
                        top = dimensionResource(R.dimen._8gkdp),
                        end = dimensionResource(R.dimen._8gkdp)),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    text = info,
                    fontSize = 20
                )
            }

            Column(
                modifier = Modifier
                    .padding(dimensionResource(R.dimen._8gkdp)),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4gkdp))
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = dimensionResource(R.dimen._3gkdp)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    TextComposeDp(
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                        text = stringResource(R.string.widget_loading),
                        fontSize = 15
                    )
                    // Uses the animated fraction rather than the raw percent, so the label counts
                    // up with the bar; toInt truncates, so 0.999 shows as 99%, and a percent of
                    // 150 would read 150%.
                    TextComposeDp(
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.End,
                        text = "${(progress*100).toInt()}%",
                        fontSize = 15
                    )
                }
                // Passing a lambda lets the indicator read the animated value itself, in step with
                // the label.
                LinearProgressIndicator (
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimensionResource(R.dimen._5gkdp)),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
