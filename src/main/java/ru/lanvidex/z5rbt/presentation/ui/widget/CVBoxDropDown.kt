/*
 * Renders a one-row dropdown selector: a rounded field shows the chosen entry or a placeholder,
 * and an arrow icon opens a menu of every entry in the list. The caller owns the selection. The
 * widget only reports a tapped position through onChoose, then displays whatever index it is given
 * on the next composition. A local expanded flag links the arrow's click, the menu's dismissal and
 * each item's click. When locked, the field shows a fixed value with a hint, and the menu is never
 * opened or composed.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import ru.lanvidex.z5rbt.presentation.R

@Composable
fun CVBoxDropDown(
    modifier: Modifier = Modifier,
    index: Int,
    listDropDown: List<String>,
    onChoose: (Int) -> Unit,
    placeholder: String = stringResource(R.string.common_not_specified),
    locked: Boolean = false,
    lockedValue: String = "",
    lockedHint: String = stringResource(R.string.widget_locked_by_jumper),
) {
    // An index outside the list, such as -1 or any index into an empty list, shows the placeholder
    // instead of throwing.
    val shownText =
        if (index in listDropDown.indices) listDropDown[index] else placeholder
    // The open/closed flag survives recomposition through remember and starts closed.
    val expanded = remember { mutableStateOf(false) }

    Row(
        modifier = modifier
            .clip(
                RoundedCornerShape(dimensionResource(id = R.dimen._3gkdp))
            )
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .height(dimensionResource(R.dimen._30gkdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._7gkdp),
                    end = dimensionResource(R.dimen._7gkdp),
                )
        ) {
            // While locked, the list and index do not affect the text. The muted colour is used
            // both when locked and when no valid entry is chosen, so only a real choice is drawn
            // in onSurface.
            val displayText = if (locked) lockedValue else shownText
            val displayColor = if (locked) {
                MaterialTheme.colorScheme.onSurfaceVariant
            } else if (index in listDropDown.indices) {
                MaterialTheme.colorScheme.onSurface
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
            TextComposeDp(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._2gkdp)),
                color = displayColor,
                text = displayText,
                fontSize = 18
            )
            // The smaller hint line appears only in locked mode, below the fixed value.
            if (locked) {
                TextComposeDp(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._2gkdp)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    text = lockedHint,
                    fontSize = 12
                )
            }
        }
        // The weighted spacer takes up the free width, which pushes the arrow to the row's right
        // edge.
        Spacer(
            modifier = Modifier.weight(1.0f)
        )
        // Only the small arrow icon opens the menu, not the whole row, and its click does nothing
        // while locked.
        Image(
            painter = painterResource(id = R.drawable.ic_drop_down),
            contentDescription = "",
            modifier = Modifier
                .padding(end = dimensionResource(id = R.dimen._8gkdp))
                .size(dimensionResource(R.dimen._8gkdp))
                .clickable { if (!locked) expanded.value = true },
            contentScale = ContentScale.Fit
        )
        // While locked, the menu is not composed at all.
        if (!locked) {
            // The menu is placed relative to this Box and shifted horizontally by the 10 dp
            // offset.
            Box {
                DropdownMenu(
                    expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer),
                    offset = DpOffset(10.dp, 0.dp),
                ) {
                    listDropDown.forEachIndexed { indexDropDown, textDropDown ->
                        val color = if (textDropDown == shownText) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        }
                        TextComposeDp(
                            text = textDropDown,
                            modifier = Modifier
                                .height(dimensionResource(R.dimen._20gkdp))
                                .padding(
                                    top = dimensionResource(R.dimen._3gkdp),
                                    start = dimensionResource(R.dimen._10gkdp),
                                    end = dimensionResource(R.dimen._7gkdp)
                                )
                                .clickable {
                                    // The menu closes first, then the tapped position is reported.
                                    // The field's text changes only once the caller passes the new
                                    // index back in.
                                    expanded.value = false
                                    onChoose(indexDropDown)
                                },
                            color = color,
                            fontSize = 18,
                        )
                    }
                }
            }
        }
    }
}
