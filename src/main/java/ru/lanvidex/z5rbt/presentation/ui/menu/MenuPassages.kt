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

/**
 * Passage menu with rename and remove. Both items share the caller's showMenu state.
 */
@Composable
fun MenuPassages(
    showMenu: MutableState<Boolean>,
    onRename: () -> Unit,
    onDell: () -> Unit
) {
    // Same surfaceContainer background as the keys menu, so the two menus match.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceContainer),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        CVMenuItem(
            title = stringResource(id = R.string.common_rename),
            idIcon = R.drawable.ic_edit,
            color = blue,
            showMenu = showMenu,
            onClickListener = onRename
        )

        // Sets the red remove item apart from rename. It must stay between the two items.
        CVMenuDivider()

        CVMenuItem(
            title = stringResource(id = R.string.pass_list_remove),
            idIcon = R.drawable.ic_trash,
            color = red,
            showMenu = showMenu,
            onClickListener = onDell
        )


    }
}
