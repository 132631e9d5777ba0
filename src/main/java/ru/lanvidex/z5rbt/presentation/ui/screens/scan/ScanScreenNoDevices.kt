/*
 * Shows the scan_no_devices string at normal weight in the theme's onSurfaceVariant colour.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Lazy-list item text, centred across the full width. fontSize is a plain Int whose unit is
 * decided by TextComposeDp.
 */
@Composable
internal fun ScanScreenNoDevices() {
    // Only top padding is set, so the message sits _10gkdp below whatever comes before it, with no
    // gap underneath.
    TextComposeDp(
        text = stringResource(R.string.scan_no_devices),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = dimensionResource(R.dimen._10gkdp)
            ),
        textAlign = TextAlign.Center,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Normal,
        fontSize = 18
    )
}
