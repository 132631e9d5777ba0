/*
 * Lays out the key-list action menu as a vertical column on the theme's surfaceContainer
 * background. It has five CVMenuItem entries: load from file, write, read, save to file and
 * remove. Each entry forwards its tap to its own caller-supplied callback, and all of them receive
 * the same showMenu state object. Labels come from string resources, and icons come from drawables
 * tinted with fixed theme colours.
 */
package ru.lanvidex.z5rbt.presentation.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.blue
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.orange
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuDivider
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuItem

/**
 * showMenu is the caller's MutableState, and the same reference goes to every item, so any change
 * an item makes to it is seen by the caller.
 */
@Composable
fun MenuKeys(
    showMenu: MutableState<Boolean>,
    onLoadFile: () -> Unit,
    onWrite: () -> Unit,
    onRead: () -> Unit,
    onDell: () -> Unit,
    onSaveToFile: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceContainer),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        CVMenuItem(
            text = stringResource(id = R.string.keys_menu_load_file),
            icon = R.drawable.ic_open_file,
            color = blue,
            state = showMenu,
            onClick = onLoadFile
        )

        CVMenuItem(
            text = stringResource(id = R.string.keys_menu_write),
            icon = R.drawable.ic_upload,
            color = orange,
            state = showMenu,
            onClick = onWrite
        )

        CVMenuItem(
            text = stringResource(id = R.string.keys_menu_read),
            icon = R.drawable.ic_download,
            color = green,
            state = showMenu,
            onClick = onRead
        )
        CVMenuItem(
            text = stringResource(id = R.string.keys_menu_save_file),
            icon = R.drawable.ic_file_save,
            color = yellow,
            state = showMenu,
            onClick = onSaveToFile
        )

        // The divider sets the remove entry apart from the four file and transfer entries above
        // it, and onDell is wired only to this last item.
        CVMenuDivider()
        CVMenuItem(
            text = stringResource(id = R.string.keys_menu_remove),
            icon = R.drawable.ic_trash,
            color = red,
            state = showMenu,
            onClick = onDell
        )


    }
}
