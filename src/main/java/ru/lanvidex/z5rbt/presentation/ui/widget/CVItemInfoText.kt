/*
 * Shows an information row through CVItemInfoRow, passing the header, tint color and optional
 * icon, and puts secondary text in the row's right-hand slot only when additionalText is not null.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A null onClick becomes a lambda that does nothing, so the row always receives a handler.
 */
@Composable
fun CVItemInfoText(
    modifier: Modifier = Modifier,
    headerText: String,
    color: Color = Color.Transparent,
    @DrawableRes icon: Int?,
    additionalText: String? = null,
    onClick: (() -> Unit)? = null,
) = CVItemInfoRow(
    modifier = modifier,
    headerText = headerText,
    colorItem = color,
    itemImage = icon,
    onClick = { onClick?.invoke() },
) { rightSlotModifier ->
    additionalText?.let {
        TextComposeDp(
            modifier = rightSlotModifier,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            text = additionalText,
            fontSize = 18,
        )
    }
}
