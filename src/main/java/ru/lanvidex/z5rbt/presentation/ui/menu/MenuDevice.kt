/*
 * Builds a one-entry device menu: a column holding a single rename item, labelled from string
 * resources and tinted with the theme's primary colour, that passes taps straight to
 * onClickListener.
 */
package ru.lanvidex.z5rbt.presentation.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuItem

@Composable
fun MenuDevice( onClickListener: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Unlike the key and passage menus, this item gets no showMenu state, only the click
        // callback.
        CVMenuItem(
            text = stringResource(id = R.string.common_rename),
            icon = R.drawable.ic_edit,
            color = MaterialTheme.colorScheme.primary,
            onClick = onClickListener
        )
    }
}
