/*
 * Shows a full-screen overlay that blocks touches to the content underneath while an operation
 * runs. The overlay holds a rounded card, centred on screen, with a message above an indeterminate
 * spinner. When a cancel callback is given, a cancel button is pinned near the bottom edge. The
 * preview composable wraps only the dark theme.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.backgroundTransparent
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme

/**
 * Only the dark theme wrapper is composed here, with an empty body.
 */
@Composable
@Preview(showBackground = true)
fun PreviewProgressScreen() {
    Z5RBTTheme(darkTheme = true) {
    }
}

/**
 * info is the message shown in the card. Leaving onCancel null hides the cancel button. The
 * caller's modifier comes first in the chain, so the fill, background and tap handling are added
 * after it.
 */
@Composable
fun ProgressScreen(modifier: Modifier = Modifier, info: String, onCancel:(()->Unit)? = null) {
    // The background and clickable come before the padding, so the tint and the tap-absorbing area
    // cover the whole screen, including the side margins.
    Box (modifier
        .fillMaxSize()
        .background(backgroundTransparent)
        // swallows taps so nothing underneath the overlay reacts
        .clickable(onClick = {})
        .padding(start = dimensionResource(id = R.dimen._8gkdp), end = dimensionResource(id = R.dimen._8gkdp)),
        contentAlignment = Alignment.TopStart
        ,
    ){
        // clip comes before background, so the surface colour follows the rounded corners. Without
        // that order, square corners would show.
        Column(
            modifier = Modifier
                .align(alignment = Alignment.Center)
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen._5gkdp)))
                .background(color = MaterialTheme.colorScheme.surfaceContainer),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column aligns its children to Start, so this full-width box is what lets the
            // message be centred horizontally.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

                // The text has no bottom padding. The gap below it comes from the spinner's top
                // padding.
                TextComposeDp(
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .padding(top = dimensionResource(id = R.dimen._8gkdp), start = dimensionResource(id = R.dimen._8gkdp), end = dimensionResource(id = R.dimen._8gkdp)),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    text = info,
                    fontSize = 20
                )

            }

            // No progress value is passed, so the indicator spins indefinitely.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen._10gkdp), bottom = dimensionResource(id = R.dimen._10gkdp))
                    .align(alignment = Alignment.CenterHorizontally)
                    .size(size = dimensionResource(id = R.dimen._15gkdp)),
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        // The button is a child of the outer Box rather than the card, so it sits at the bottom of
        // the screen independently of the card. Because it is drawn above the overlay, it receives
        // taps before the overlay's no-op click handler.
        onCancel?.let {
            CVButton(
                modifier = Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(start = dimensionResource(id = R.dimen._4gkdp), end = dimensionResource(id = R.dimen._4gkdp), bottom = dimensionResource(id = R.dimen._40gkdp)),
                onClick = { it() },
                text = stringResource(id = R.string.common_cancel),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textColor = Color.Black
            )
        }
    }
}
