/*
 * Draws a dropdown field for the key edit screen: a rounded row that shows the selected entry or a
 * hint, with an arrow image that opens a menu of the entries. The caller owns the open/closed flag
 * as a MutableState and gets the chosen position back through onChoose. The public composable
 * picks one of two private item renderers: one draws an icon chosen by index, the other a coloured
 * dot from keyTypeColor. When locked, the field shows the hint and a locked notice, and no menu is
 * composed.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.edit.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.widget.CVImageInBox
import ru.lanvidex.z5rbt.presentation.ui.widget.SplitBackgroundIcon
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.keyTypeColor

/**
 * Both selectedIndex and the index passed to onChoose are positions in listDropDown. isTarget
 * selects ItemDropDownTarget over ItemDropDownType. colorItem is only used by the target items.
 * hint is only shown while locked.
 */
@Composable
fun CVBoxDropDownKeys(
    modifier: Modifier = Modifier,
    dropDown: MutableState<Boolean>,
    selectedIndex: Int,
    listDropDown: List<String>,
    onChoose: (Int) -> Unit,
    headerHint: String,
    locked: Boolean = false,
    hint: String = "",
    lockedText: String = stringResource(R.string.widget_locked_by_jumper),
    colorItem: Color,
    isTarget: Boolean = false,
) {
    // An out-of-range index falls back to the hint. For example, with ["A", "B"], index 1 gives
    // "B", while -1 or 2 gives headerHint. The result is also passed to the items as selectedText.
    val headerText = when {
        selectedIndex in listDropDown.indices -> listDropDown[selectedIndex]
        else -> headerHint
    }

    // While locked, the hint replaces the selection, which defaults to an empty string, so the
    // current entry is not shown.
    val textToShow = if (locked) hint else headerText

    // The dimmer variant colour marks both the locked state and the case with no valid selection.
    // Only a real selection is drawn in onSurface.
    val titleColor = when {
        locked -> MaterialTheme.colorScheme.onSurfaceVariant
        selectedIndex in listDropDown.indices -> MaterialTheme.colorScheme.onSurface
        else -> MaterialTheme.colorScheme.onSurfaceVariant
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
            .background(MaterialTheme.colorScheme.surfaceContainer),
    ) {
        Column(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._7gkdp),
                end = dimensionResource(R.dimen._7gkdp)
            ),
        ) {
            TextComposeDp(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._2gkdp)),
                color = titleColor,
                fontSize = 18,
                text = textToShow
            )

            // The notice sits under the title in the same column, so it only appears together with
            // the hint.
            if (locked) {
                TextComposeDp(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._2gkdp)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12,
                    text = lockedText
                )
            }
        }

        // The weighted spacer takes the leftover width and pushes the arrow to the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // Clicking the arrow only sets the shared flag to true. Whether a menu appears depends on
        // the DropdownMenu below reading that flag.
        Image(
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen._8gkdp))
                .size(dimensionResource(R.dimen._8gkdp))
                .clickable { dropDown.value = true },
            painter = painterResource(id = R.drawable.ic_drop_down),
            contentDescription = "",
            contentScale = ContentScale.Fit,
        )

        // While locked, the menu is never composed, so no item can call onChoose.
        if (!locked) {
            // The Box anchors the menu at the end of the row, next to the arrow, and the menu is
            // then shifted 10dp to the right.
            Box {
                DropdownMenu(
                    expanded = dropDown.value,
                    onDismissRequest = { dropDown.value = false },
                    modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer),
                    offset = DpOffset(10.dp, 0.dp)
                ) {
                    // Items follow list order, so the index each item reports is its position in
                    // listDropDown.
                    listDropDown.forEachIndexed { index, item ->
                        if (isTarget) {
                            ItemDropDownTarget(
                                index = index,
                                itemText = item,
                                colorItem = colorItem,
                                dropDown = dropDown,
                                selectedText = headerText,
                                onChoose = onChoose
                            )
                        } else {
                            ItemDropDownType(
                                index = index,
                                itemText = item,
                                dropDown = dropDown,
                                selectedText = headerText,
                                onChoose = onChoose
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Chooses the leading icon by position. Index 0 gets a key in colorItem, and index 2 gets a
 * split-background key icon in colorItem. Every other index gets a Bluetooth image on green.
 */
@Composable
private fun ItemDropDownTarget(
    index: Int,
    itemText: String,
    colorItem: Color,
    dropDown: MutableState<Boolean>,
    selectedText: String,
    onChoose: (Int) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when (index) {
            2 -> {
                SplitBackgroundIcon(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._5gkdp)).size(dimensionResource(R.dimen._15gkdp)),
                    color = colorItem,
                    iconRes = R.drawable.ic_key,
                    iconSize = R.dimen._7gkdp,
                )
            }
            else -> {
                CVImageInBox(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._5gkdp)).size(dimensionResource(R.dimen._15gkdp)),
                    color = if (index == 0) colorItem else green,
                    imageRes = if (index == 0) R.drawable.ic_key else R.drawable.ic_bluetooth
                )
            }
        }

        // The highlight compares text, not index. Duplicate strings are therefore all highlighted.
        // With no valid selection, selectedText is the header hint, so an item whose text equals
        // the hint is highlighted.
        val colorText = if (itemText == selectedText) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface
        }

        TextComposeDp(
            modifier = Modifier
                .height(dimensionResource(R.dimen._20gkdp))
                .padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    top = dimensionResource(R.dimen._3gkdp),
                    end = dimensionResource(R.dimen._7gkdp)
                ).clickable {
                    // The same click closes the menu through the shared flag and then reports the
                    // position. The caller's selection update happens after the menu is marked
                    // closed.
                    dropDown.value = false
                    onChoose(index)
                },
            color = colorText,
            fontSize = 18,
            text = itemText
        )
    }
}

/**
 * Same layout and click handling as ItemDropDownTarget, but with a small coloured dot in place of
 * the icon.
 */
@Composable
private fun ItemDropDownType(
    index: Int,
    itemText: String,
    dropDown: MutableState<Boolean>,
    selectedText: String,
    onChoose: (Int) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot colour comes from keyTypeColor(index), so it follows the item's position in the
        // list rather than its text.
        Box(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen._5gkdp))
                .size(dimensionResource(R.dimen._10gkdp))
                .clip(CircleShape)
                .background(keyTypeColor(index))
        )

        val colorText = if (itemText == selectedText) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface
        }

        TextComposeDp(
            modifier = Modifier
                .height(dimensionResource(R.dimen._20gkdp))
                .padding(
                    start = dimensionResource(R.dimen._10gkdp),
                    top = dimensionResource(R.dimen._3gkdp),
                    end = dimensionResource(R.dimen._7gkdp)
                ).clickable {
                    // Closes the menu before calling onChoose, so the menu shuts even if onChoose
                    // leaves the selection unchanged.
                    dropDown.value = false
                    onChoose(index)
                },
            color = colorText,
            fontSize = 18,
            text = itemText
        )
    }
}
