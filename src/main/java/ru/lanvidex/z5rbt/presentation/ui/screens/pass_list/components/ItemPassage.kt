/*
 * Draws one passage as a card and owns three flags: one for the menu, one for the rename dialog
 * and one for the delete dialog. ItemPassageContent and its menu raise these flags. The card blurs
 * while the menu is open. Each dialog appears only while its flag is true. Confirming clears the
 * flag and then calls the caller's callback, while dismissing only clears the flag.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.domain.entity.UserPassageDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogInput
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.emptyUserPassage

@Composable
fun ItemPassage(
    dto: UserPassageDto = emptyUserPassage(),
    dellPassage: (UserPassageDto) -> Unit,
    onRenameCert: (String, String) -> Unit
) {
    // remember keeps these flags across recompositions of this item, and passing them as
    // MutableState lets children change them.
    val showMenu = remember { mutableStateOf(false) }
    val showDialogRename = remember { mutableStateOf(false) }
    // The input is prefilled with the current dto.name.
    if (showDialogRename.value) DialogInput(
        {
            showDialogRename.value = false
            // The certificate id identifies the passage, and the lambda argument is the new name.
            onRenameCert(dto.cidCertificate, it)
        },
        { showDialogRename.value = false },
        stringResource(R.string.dialog_rename),
        dto.name,
        stringResource(R.string.dialog_passage_name)
    )
    val showDialogDelete = remember { mutableStateOf(false) }
    // The confirmation text is formatted with dto.cidCertificate.
    if (showDialogDelete.value) DialogMess(
        {
            showDialogDelete.value = false
            // The flag is cleared first, so the dialog closes even if the caller removes this
            // item.
            dellPassage(dto)
        },
        { showDialogDelete.value = false },
        stringResource(R.string.common_remove),
        stringResource(R.string.pass_list_remove_mess, dto.cidCertificate)
    )
    Card(
        modifier = Modifier
            .blurIf(showMenu.value)
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen._8gkdp),
                end = dimensionResource(id = R.dimen._8gkdp),
            ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
        elevation = CardDefaults.elevatedCardElevation()
    ) {
        // The same state objects are handed down, so a menu choice here reopens this composable
        // with a dialog.
        ItemPassageContent(
            dto = dto,
            showMenu = showMenu,
            showDialogRename = showDialogRename,
            showDialogDelete = showDialogDelete,
        )
    }
}
