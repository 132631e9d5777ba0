/*
 * Shows a download progress block: a centered header line, then a rounded panel holding a linear
 * bar with the same progress as a whole percentage below it. The header and the panel are emitted
 * as siblings with no wrapping container, so the caller's layout decides how they stack. progress
 * is read as a fraction, where 1 means complete.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R

@Composable
fun Downloader(progress: Float, headerText: String) {
    TextComposeDp(
        modifier = Modifier.fillMaxWidth().padding(
            start = dimensionResource(R.dimen._10gkdp),
            top = dimensionResource(R.dimen._10gkdp),
            end = dimensionResource(R.dimen._10gkdp)
        ),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Light,
        textAlign = TextAlign.Center,
        text = headerText,
        fontSize = 18
    )
    // Padding is applied before clip and background, so the rounded surfaceContainer panel is
    // inset from the edges rather than filling them.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._10gkdp))
            .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
            .background(MaterialTheme.colorScheme.surfaceContainer),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Half-transparent track colour, shared by the track and the stop indicator so the
        // indicator blends into the track.
        val trackColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
        // gapSize leaves a 5 dp gap between the filled part and the track, and stopSize 0.dp draws
        // the end-of-track stop indicator with no size, so only the bar itself shows.
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen._5gkdp),
                    top = dimensionResource(R.dimen._10gkdp),
                    end = dimensionResource(R.dimen._5gkdp),
                    bottom = dimensionResource(R.dimen._5gkdp)
                ),
            color = MaterialTheme.colorScheme.primary,
            trackColor = trackColor,
            gapSize = 5.dp,
            drawStopIndicator = {
                ProgressIndicatorDefaults.drawStopIndicator(
                    drawScope = this,
                    stopSize = 0.dp,
                    color = trackColor,
                    strokeCap = StrokeCap.Round
                )
            }
        )

        // toInt truncates rather than rounds: progress 0.457 gives 45.7 and shows "45 %"; the
        // value is not clamped, so inputs outside 0..1 show below 0 or above 100.
        TextComposeDp(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    top = dimensionResource(R.dimen._5gkdp),
                    end = dimensionResource(R.dimen._10gkdp),
                    bottom = dimensionResource(R.dimen._10gkdp)
                ),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Start,
            text = "${(progress * 100).toInt()} %",
            fontSize = 22
        )
    }
}
