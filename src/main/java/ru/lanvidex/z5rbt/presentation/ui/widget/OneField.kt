/*
 * Splits one Row between a label and a value by weights that sum to 1. With the default 0.5 each
 * side gets half the width; with 0.3 the label gets 30% and the value 70%. The label is always one
 * line at size 14. The value is size 16 and may wrap up to maxLines.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.annotation.DimenRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import ru.lanvidex.z5rbt.presentation.R

/**
 * One "label — value" row of an info card. The label takes fractionsStack of the width (0 < f < 1),
 * the value the rest, aligned to the end.
 */
@Composable
fun OneField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    labelColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    valueColor: Color = MaterialTheme.colorScheme.onSurface,
    fractionsStack: Float = 0.5f,
    maxLines: Int = 1,
    @DimenRes paddingRes: Int = R.dimen._3gkdp,
) {
    // The caller's modifier comes first, then full width and vertical padding from paddingRes
    // (default _3gkdp) to space stacked rows.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = dimensionResource(paddingRes)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextComposeDp(
            modifier = Modifier.weight(fractionsStack),
            text = label,
            color = labelColor,
            maxLines = 1,
            fontSize = 14,
        )
        // With fractionsStack 0.3 this weight is 0.7; Compose throws on a weight of zero or less.
        TextComposeDp(
            modifier = Modifier.weight(1f - fractionsStack),
            text = value,
            color = valueColor,
            textAlign = TextAlign.End,
            maxLines = maxLines,
            fontSize = 16,
        )
    }
}
