/*
 * Builds menu entries as clickable rows made of a tinted icon box followed by one line of text,
 * plus a faint divider to place between them. CVMenuItem packs plain values into MenuItemSettings
 * for CVItemMenu. When it is given a Boolean state, it sets that state to false before running the
 * caller's action, so a tap can close an open menu.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.MenuItemSettings

/**
 * Padding comes before clickable, so the padded margin is outside the tap target and only the
 * inner area reacts to taps.
 */
@Composable
fun CVItemMenu(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    item: MenuItemSettings
) = Row(
    modifier = modifier
        .padding(all = dimensionResource(R.dimen._5gkdp))
        .clickable { onClick() },
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
) {
    CVImageInBox(
        modifier = Modifier,
        imageRes = item.idRes,
        color = item.color
    )
    // maxLines = 1 keeps every entry one line tall, however long its text is.
    TextComposeDp(
        modifier = Modifier.padding(start = dimensionResource(R.dimen._5gkdp)),
        text = item.text,
        color = MaterialTheme.colorScheme.onSurface,
        maxLines = 1,
        fontSize = 18,
    )
}

/**
 * The state flag is cleared before onClick runs, and with a null state only onClick runs.
 */
@Composable
fun CVMenuItem(
    text: String,
    @DrawableRes icon: Int,
    color: Color,
    state: MutableState<Boolean>? = null,
    onClick: () -> Unit
) = CVItemMenu(
    onClick = {
        state?.value = false
        onClick()
    },
    item = MenuItemSettings(
        text = text,
        idRes = icon,
        color = color
    ),
)

/**
 * outlineVariant at 20% alpha keeps the 1dp line faint against the menu surface.
 */
@Composable
fun CVMenuDivider() = HorizontalDivider(
    modifier = Modifier
        .padding(all = dimensionResource(R.dimen._5gkdp)),
    thickness = 1.dp,
    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f)
)
