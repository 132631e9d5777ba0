/*
 * Builds a one-entry vertical menu whose only item offers loading from a file. The caller's
 * showMenu state and onOpenFile callback pass straight through to that item.
 */
package ru.lanvidex.z5rbt.presentation.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuItem

@Composable
fun MenuUpdateDevice(
    showMenu: MutableState<Boolean>,
    onOpenFile: () -> Unit

) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Unlike the fixed orange and green used elsewhere, this color comes from the active
        // Material color scheme, so it changes with the theme.
        CVMenuItem(
            text = stringResource(R.string.update_load_from_file),
            icon = R.drawable.ic_open_file,
            color = MaterialTheme.colorScheme.primary,
            state = showMenu,
            onClick = onOpenFile
        )
    }
}
