/*
 * Provides a reusable composable lambda that draws the contact drawable as an icon, tinted with
 * the theme's on-surface color.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R

/**
 * The content description comes from a string resource, so screen readers get a localized label.
 */
val contactsIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_contact), 
        contentDescription = stringResource(R.string.pass_edit_from_contacts), 
        tint = MaterialTheme.colorScheme.onSurface)
}
