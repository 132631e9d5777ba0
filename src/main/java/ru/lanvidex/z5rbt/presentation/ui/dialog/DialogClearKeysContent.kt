/*
 * Fills a dialog column with the trash icon and the keys_clear_db_mess text through
 * DialogIconMessage.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.lanvidex.z5rbt.presentation.R

/**
 * As a ColumnScope extension, it can only be called inside a Column.
 */
@Composable
fun ColumnScope.DialogClearKeysContent() {
    DialogIconMessage(
        icon = R.drawable.ic_trash,
        text = stringResource(R.string.keys_clear_db_mess)
    )
}
