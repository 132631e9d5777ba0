/*
 * Draws a one-line selector bar that shows the current choice, with a menu of (label, value) pairs
 * that opens from a small icon at its end. The caller owns the open/closed flag (dropDown). The
 * icon sets it to true, and both dismissal and any item click set it to false, so the caller can
 * also open or close the menu itself. Picking an item only reports its pair through onChoose. The
 * bar changes only when the caller passes a new chooses, and index 0 of the list is always drawn
 * as the hint, whatever its pair holds.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Универсальный выпадающий список с раскрывающимся списком
 * [listDropDown] — пары (отображаемое имя, значение). Первый элемент списка — плейсхолдер
 * «не указан»: в закрытом виде при пустом значении показывается [headerHint], иначе — [chooses.first]
 * или, если он пуст, отформатированный [chooses.second].
 */
@Composable
fun DropDown(
    modifier: Modifier = Modifier,
    dropDown: MutableState<Boolean>,
    chooses: Pair<String, String>,
    listDropDown: List<Pair<String, String>>,
    onChoose: (Pair<String, String>) -> Unit,
    headerHint: String = stringResource(R.string.common_not_specified),
    formatValue: @Composable (String) -> String = { it },
    enabled: Boolean = true,
) {
    // When disabled, alpha 0.5 dims the whole box, which includes the bar and the menu anchor.
    Box(modifier = modifier
        .fillMaxWidth()
        .alpha(if (enabled) 1f else 0.5f)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen._2gkdp)))
                .height(dimensionResource(id = R.dimen._30gkdp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.padding(start = dimensionResource(id = R.dimen._7gkdp), end = dimensionResource(id = R.dimen._7gkdp))) {
                // The value being empty decides the hint, not the label. So ("Door", "") still
                // shows headerHint, ("", "12") shows formatValue("12"), and ("Door", "12") shows
                // "Door".
                val text =
                    if (chooses.second.isEmpty()) headerHint
                    else if (chooses.first.isEmpty()) formatValue(chooses.second)
                    else chooses.first
                // The muted onSurfaceVariant colour is used exactly when the value is empty, which
                // is the same case that shows the hint above.
                val textColor =
                    if (chooses.second.isNotEmpty()) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurfaceVariant
                TextComposeDp(
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen._2gkdp)),
                    color = textColor,
                    text = text,
                    fontSize = 18
                )
            }
            // The weighted spacer takes all free width, which pushes the icon to the right edge
            // however long the text is.
            Spacer(modifier = Modifier.weight(1f))
            // Only the icon is clickable, so tapping the text does nothing. When disabled, the
            // click is switched off as well.
            Image(
                modifier = Modifier
                    .padding(end = dimensionResource(id = R.dimen._8gkdp))
                    .size(dimensionResource(id = R.dimen._8gkdp))
                    .clickable(enabled = enabled, onClick = { dropDown.value = true }),
                painter = painterResource(id = R.drawable.ic_drop_down),
                contentDescription = "",
                contentScale = ContentScale.Fit
            )
        }
        // Aligning this box to TopEnd anchors the menu at the icon side of the bar. The DpOffset
        // below shifts it down by 10dp.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .wrapContentSize(Alignment.TopEnd),
        ) {
            // Requiring enabled hides the menu while disabled even if dropDown.value is still
            // true. The flag is not reset, so the menu shows again once enabled turns true.
            DropdownMenu(
                modifier = Modifier.background(MaterialTheme.colorScheme.background),
                expanded = enabled && dropDown.value,
                onDismissRequest = { dropDown.value = false },
                offset = DpOffset(0.dp, 10.dp)
            ) {
                // Each click closes the menu first and then calls onChoose, so the callback
                // already sees dropDown.value as false. Choosing index 0 also reports its pair,
                // like any other item.
                listDropDown.forEachIndexed { idx, it ->
                    Column(Modifier.clickable(onClick = {
                        dropDown.value = false
                        onChoose(it)
                    })) {
                        val text = when {
                            // Row 0 always shows headerHint, no matter what label or value its
                            // pair carries.
                            idx == 0 -> headerHint
                            it.first.isEmpty() -> formatValue(it.second)
                            else -> it.first
                        }
                        val textColor = when {
                            idx == 0 -> MaterialTheme.colorScheme.onSurfaceVariant
                            // Only values are compared, so every row whose value equals
                            // chooses.second is highlighted, not just the first one. Row 0 keeps
                            // its muted colour even when it matches.
                            it.second == chooses.second -> MaterialTheme.colorScheme.primary
                            else -> MaterialTheme.colorScheme.onSurface
                        }
                        TextComposeDp(
                            modifier = Modifier
                                .height(dimensionResource(id = R.dimen._15gkdp))
                                .padding(
                                    start = dimensionResource(id = R.dimen._10gkdp),
                                    top = dimensionResource(id = R.dimen._3gkdp),
                                    end = dimensionResource(id = R.dimen._7gkdp)
                                ),
                            color = textColor,
                            text = text,
                            fontSize = 16
                        )
                        // Every row after the first gets a second line with its formatted value
                        // under the title. For a row with an empty label, the title is the
                        // formatted value too, so that text appears on both lines.
                        if (idx != 0) {
                            TextComposeDp(
                                modifier = Modifier
                                    .height(dimensionResource(id = R.dimen._20gkdp))
                                    .padding(
                                        start = dimensionResource(id = R.dimen._10gkdp),
                                        top = dimensionResource(id = R.dimen._3gkdp),
                                        end = dimensionResource(id = R.dimen._7gkdp)
                                    ),
                                color = if (it.second == chooses.second) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                                text = formatValue(it.second),
                                fontSize = 18
                            )
                        }
                        // Dividers go between rows only. The last row has none, and a list of one
                        // item shows no divider at all.
                        if (idx != listDropDown.size - 1) {
                            HorizontalDivider(
                                modifier = Modifier
                                    .padding(
                                        start = dimensionResource(id = R.dimen._3gkdp),
                                        top = dimensionResource(id = R.dimen._3gkdp),
                                        end = dimensionResource(id = R.dimen._3gkdp)
                                    ),
                                thickness = 1.dp,
                                color = MaterialTheme.colorScheme.outlineVariant
                            )
                        }
                    }
                }
            }
        }
    }
}
