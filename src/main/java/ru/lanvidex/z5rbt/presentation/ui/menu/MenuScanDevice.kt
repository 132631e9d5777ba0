/*
 * Builds a small vertical menu with two entries, unlink and share, stacked from the top-start
 * corner. The caller owns the showMenu state and both callbacks. The same state object is handed
 * to each entry, and each entry's click runs its matching callback.
 */
package ru.lanvidex.z5rbt.presentation.ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.orange
import ru.lanvidex.z5rbt.presentation.ui.widget.CVMenuItem

/**
 * showMenu is never read here. It is only forwarded to the items.
 */
@Composable
fun MenuScanDevice(
    showMenu: MutableState<Boolean>,
    onUnlinkDevice: () -> Unit,
    onShareDevice: () -> Unit,

) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Listed first, so unlink sits above share. Its click goes straight to onUnlinkDevice.
        CVMenuItem(
            text = stringResource(R.string.scan_unlink_device),
            icon = R.drawable.ic_unlink,
            color = orange,
            state = showMenu,
            onClick = onUnlinkDevice
        )
        CVMenuItem(
            text = stringResource(R.string.scan_share_device),
            icon = R.drawable.ic_share,
            color = green,
            state = showMenu,
            onClick = onShareDevice
        )
    }
}
