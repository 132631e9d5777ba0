/*
 * Shows the passages menu in a column and maps its rename and delete choices to raising
 * ItemPassage's dialog flags.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.lanvidex.z5rbt.presentation.ui.menu.MenuPassages

@Composable
fun ColumnScope.ItemPassageMenu(
    showMenu: MutableState<Boolean>,
    showDialogRename: MutableState<Boolean>,
    showDialogDelete: MutableState<Boolean>
) {
    // Only flags are set here, and ItemPassage's dialogs carry out the rename or removal.
    MenuPassages(
        showMenu = showMenu,
        onRename = { showDialogRename.value = true },
        onDell = { showDialogDelete.value = true }
    )
}
