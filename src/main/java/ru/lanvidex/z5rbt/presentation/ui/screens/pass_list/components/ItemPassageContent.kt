/*
 * Lays out one passage card inside the caller's Column, from a UserPassageDto and three flags the
 * caller owns. Tapping the dots flips showMenu, and the menu is composed only while that flag is
 * true. The menu receives the rename and delete flags, so the dialogs are shown elsewhere. Every
 * row shares one padded, full-width modifier.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.toKeyDisplay

/**
 * The body of a passage card: its name, whether it is active and the menu button, then the phone
 * it was issued to (nameDestination), the key, the lock (every lock when it names none) and its
 * validity. The menu opens below.
 */
@Composable
fun ColumnScope.ItemPassageContent(
    dto: UserPassageDto,
    showMenu: MutableState<Boolean>,
    showDialogRename: MutableState<Boolean>,
    showDialogDelete: MutableState<Boolean>,
) {
    // One modifier serves every row: full width, with start, top and end padding but no bottom
    // padding. Only the last row adds bottom padding.
    val padding = Modifier
        .fillMaxWidth()
        .padding(
            start = dimensionResource(R.dimen._8gkdp),
            top = dimensionResource(R.dimen._5gkdp),
            end = dimensionResource(R.dimen._8gkdp),
        )
    Row(modifier = padding, verticalAlignment = Alignment.CenterVertically) {
        // Falls back to cidCertificate when name is empty. Weight 1 lets the title take whatever
        // width the state mark and menu icon leave, cut to one line.
        TextComposeDp(
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            text = dto.name.ifEmpty { dto.cidCertificate },
            fontSize = 18
        )
        StatePassages(dto)
        // Each tap flips the flag, so a second tap on the dots closes the menu; the image has no
        // content description.
        Image(
            painter = painterResource(R.drawable.ic_menu_dots),
            contentDescription = null,
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen._5gkdp))
                .clickable { showMenu.value = !showMenu.value },
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
        )
    }
    BlockDopInfo(
        padding,
        R.drawable.ic_contact,
        stringResource(R.string.pass_list_issued_to),
        dto.nameDestination
    )
    BlockDopInfo(
        padding,
        R.drawable.ic_key,
        stringResource(R.string.pass_edit_key),
        dto.keyAccess.toKeyDisplay()
    )
    // An empty uuidPoint is turned into null, so that, like a null one, it shows the everywhere
    // text instead of a blank.
    BlockDopInfo(
        padding,
        R.drawable.ic_open_door,
        stringResource(R.string.pass_list_issued_where),
        dto.uuidPoint?.ifEmpty { null } ?: stringResource(R.string.pass_list_everywhere)
    )
    // Chains bottom padding onto the shared modifier, so only this last row gets space beneath it.
    BlockDopInfo(
        padding.padding(bottom = dimensionResource(R.dimen._8gkdp)),
        R.drawable.ic_calendar,
        stringResource(R.string.pass_list_validity),
        getFullDate(dto)
    )
    if (showMenu.value) ItemPassageMenu(showMenu, showDialogRename, showDialogDelete)
}
