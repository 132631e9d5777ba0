/*
 * Lays out the passage-list action menu as a column on the surfaceContainer background. It holds a
 * blue rename item and a red remove item, separated by a divider. Both items share the caller's
 * showMenu state and forward taps to onRename and onDell respectively.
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
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuDivider
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuItem

@Composable
fun MenuPassages(
    showMenu: MutableState<Boolean>,
    onRename: () -> Unit,
    onDell: () -> Unit
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceContainer),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        CVMenuItem(
            text = stringResource(id = R.string.common_rename),
            icon = R.drawable.ic_edit,
            color = blue,
            state = showMenu,
            onClick = onRename
        )

        // The divider between the two entries sets the remove action apart from rename, following
        // the same layout as the key menu.
        CVMenuDivider()

        CVMenuItem(
            text = stringResource(id = R.string.pass_list_remove),
            icon = R.drawable.ic_trash,
            color = red,
            state = showMenu,
            onClick = onDell
        )


    }
}
