/*
 * Renders one scanned device as a card in the scan list. The card has a header with the name and
 * an optional menu, a row with the UUID and a status label, a row with the MAC and version, and a
 * button that starts configuration. Three remembered flags drive the interaction. The menu flag
 * blurs the card and opens a dropdown, whose items only raise the unlink or share flag. Each of
 * those flags shows a dialog that clears it on confirm or dismiss and passes the device to the
 * caller's callback. The button's state, text and click action all come from canConfiguration,
 * which combines the device's capability with the broker connection.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan.components

import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogInput
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogInputType
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.menu.MenuScanDevice
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.orange
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVImageInBox
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.blurIf

@Composable
@Preview(showBackground = true)
fun ItemDevicePreview() {
    // The theme body is empty, so this preview renders only the theme and no card content.
    Z5RBTTheme(darkTheme = false) {
    }
}

/**
 * Every callback receives the same device that was passed in. All menu and dialog state is
 * remembered inside this composable, so it resets if the item leaves composition. brokerConnected
 * only affects the bottom button.
 */
@Composable
fun ItemDevice(
    device: DeviceDto,
    onChooseDevice: (d: DeviceDto) -> Unit,
    onUnlinkDevice: (d: DeviceDto) -> Unit,
    onShareDevice: (d: DeviceDto, to: String) -> Unit,
    brokerConnected: Boolean,
) {

    // This flag is also handed to MenuScanDevice, so the menu can read or clear it. While it is
    // true, the whole card is blurred through blurIf.
    val showMenu = remember { mutableStateOf(false) }

    // Set only by the menu's unlink item. Cleared by either button of the confirmation dialog.
    val showUnlinkDialog = remember { mutableStateOf(false) }
    // Set only by the menu's share item. Cleared by either button of the input dialog.
    val showShareDialog = remember { mutableStateOf(false) }
    // The message names the device by its name, or by its model when the name is empty. On
    // confirm, the flag is cleared before onUnlinkDevice runs, so the dialog closes even if the
    // caller recomposes the list.
    if (showUnlinkDialog.value) {
        DialogMess(
            onConfirm = {
                showUnlinkDialog.value = false
                onUnlinkDevice(device)
            },
            onDismiss = { showUnlinkDialog.value = false },

            headerText = stringResource(R.string.scan_unlink_device),
            mess = stringResource(
                R.string.scan_unlink_device_mess, device.name.ifEmpty { device.model }
            )
        )
    }
    // The phone-type input starts empty, and the confirmed text is passed as the share target.
    // Here the callback runs before the flag is cleared, which is the reverse of the unlink
    // dialog.
    if (showShareDialog.value) {
        DialogInput(
            onConfirm = { to ->
                onShareDevice(device, to)
                showShareDialog.value = false
            },
            onDismiss = { showShareDialog.value = false },
            headerText = stringResource(R.string.dialog_share_header),
            initialText = "",
            dialogInputType = DialogInputType.PHONE
        )
    }


    // Modifier order matters. The first horizontal padding is applied before clip and background,
    // so it stays outside the card colour as a margin. The second padding comes after the
    // background, so it insets the content inside the card.
    Column(
        modifier = Modifier
            .blurIf(showMenu.value)
            .heightIn(min = dimensionResource(R.dimen._85gkdp))
            .padding(
                start = dimensionResource(R.dimen._8gkdp),
                end = dimensionResource(R.dimen._8gkdp)
            )
            .clip(RoundedCornerShape(dimensionResource(R.dimen._5gkdp)))
            .background(MaterialTheme.colorScheme.surfaceContainer) // card color
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp),
            )
    ) {
        Row(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen._5gkdp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The name takes 0.7 of the row weight, leaving room for the menu icon. It scrolls
            // endlessly as a marquee, starting after 1000 ms and pausing 1500 ms between repeats.
            // An empty name falls back to the model.
            TextComposeDp(
                modifier = Modifier
                    .weight(0.7f)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        animationMode = MarqueeAnimationMode.Immediately,
                        initialDelayMillis = 1000,
                        repeatDelayMillis = 1500,
                        spacing = MarqueeSpacing(32.dp),
                        velocity = 40.dp
                    ),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                text = device.name.ifEmpty { device.model },
                fontSize = 22
            )
            // The menu icon and dropdown exist only when the device is both configurable and
            // linked. Any other device shows no menu, so it cannot be unlinked or shared from
            // here.
            if (device.canConfiguration && device.linked) {
                // A clickable modifier that opens the menu is built first, then passed into
                // CVImageInBox through let. As a result, the click area is the image box itself.
                Modifier
                    .clickable { showMenu.value = true }
                    .let { modifier ->
                        CVImageInBox(
                            modifier = modifier,
                            color = MaterialTheme.colorScheme.onSurface,
                            imageRes = R.drawable.ic_menu_dots
                        )
                    }

                // The dropdown is composed only while the flag is true. onDismissRequest clears
                // the flag, and the -10 dp x offset shifts the menu left of its anchor.
                if (showMenu.value) {
                    Box(contentAlignment = Alignment.TopStart) {
                        DropdownMenu(
                            expanded = showMenu.value,
                            onDismissRequest = { showMenu.value = false },
                            modifier = Modifier
                                .background(
                                    color = MaterialTheme.colorScheme.surfaceContainer
                                )
                                .wrapContentWidth(),
                            offset = DpOffset(x = (-10).dp, y = 0.dp)

                        ) {
                            // The menu items do not act directly; they only raise the dialog
                            // flags. Unlink and share happen after the user confirms in the
                            // matching dialog.
                            MenuScanDevice(
                                showMenu,
                                onUnlinkDevice = { showUnlinkDialog.value = true },
                                onShareDevice = { showShareDialog.value = true })
                        }
                    }
                }

            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen._5gkdp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {

            // The single-line UUID uses the same marquee settings and 0.7 weight as the name,
            // leaving 0.3 for the status indicator.
            TextComposeDp(
                modifier = Modifier
                    .weight(0.7f)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        animationMode = MarqueeAnimationMode.Immediately,
                        initialDelayMillis = 1000,
                        repeatDelayMillis = 1500,
                        spacing = MarqueeSpacing(32.dp),
                        velocity = 40.dp
                    ),
                color = Color(0xFF7BD0FF),
                maxLines = 1,
                text = "UUID: " + device.deviceUUid,
                fontSize = 14
            )

            // индикатор подключения
            Row(
                Modifier.weight(0.3f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
            ) {
                // The dot and its label are green in both states. Only the label text changes with
                // modeBoot, between BOOTLOAD and ONLINE.
                Box(
                    modifier = Modifier
                        .size(dimensionResource(R.dimen._5gkdp))
                        .clip(CircleShape)
                        .background(green)
                )
                TextComposeDp(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._3gkdp)),
                    text =
                    if (device.modeBoot) "BOOTLOAD" else "ONLINE",
                    color = green,
                    fontSize = 14
                )
            }
        }


        // The divider colour is outlineVariant at 0.3 alpha, which separates the identity rows
        // from the MAC and version row.
        HorizontalDivider(
            modifier = Modifier.padding(top = dimensionResource(R.dimen._3gkdp)),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant.copy(0.3f)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen._5gkdp)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            TextComposeDp(
                modifier = Modifier.wrapContentWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = "MAC: " + device.mac,
                fontSize = 14
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The update badge is hidden in boot mode, even when hasUpdate is true.
                if (device.hasUpdate && !device.modeBoot) {
                    Box(
                        modifier = Modifier
                            .padding(end = dimensionResource(R.dimen._4gkdp))
                            .clip(RoundedCornerShape(dimensionResource(R.dimen._5gkdp)))
                            .background(orange)
                    ) {
                        TextComposeDp(
                            modifier = Modifier.padding(dimensionResource(R.dimen._2gkdp)),
                            color = Color.White,
                            text = stringResource(R.string.common_has_update),
                            fontSize = 14
                        )
                    }
                }
                // In boot mode the version shows bootLoaderVer; otherwise it shows firmwareVer.
                // Both are prefixed with "v".
                TextComposeDp(
                    modifier = Modifier.wrapContentWidth(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    text = "v" + if (device.modeBoot) device.bootLoaderVer else device.firmwareVer,
                    fontSize = 14
                )
            }

        }

        // This value is computed once and reused for the button's colours, text and click handler,
        // so all three stay consistent.
        val isConfigurable = canConfiguration(device, brokerConnected)
        // The text is chosen in this order. If configurable and unlinked, it shows
        // linked_connecting; if configurable and linked, connecting. Otherwise, if configuration
        // is unsupported while the broker is connected, it shows not_available_for_config; any
        // other case shows not_available. For example, canConfiguration=true with
        // brokerConnected=false makes isConfigurable false. The second check also fails because
        // canConfiguration is true, so the result is not_available.
        CVButton(
            textColor = if (isConfigurable) Color.White else Color.Black,
            color = if (isConfigurable) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            text = if (isConfigurable) {
                if (!device.linked)
                    stringResource(R.string.common_linked_connecting)
                else stringResource(R.string.common_connecting)
            } else if (!device.canConfiguration && brokerConnected)
                stringResource(R.string.common_not_available_for_config)
            else stringResource(R.string.common_not_available),
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen._5gkdp),
                bottom = dimensionResource(R.dimen._5gkdp)
            ),
            onClick = if (isConfigurable) {
                {
                    // Reached only when isConfigurable is true. Otherwise the button gets an empty
                    // lambda, so clicking it does nothing.
                    onChooseDevice(device)
                }
            } else {
                {}
            }

        )

    }
}


/**
 * Returns true only when the device supports configuration and the broker is connected. Either one
 * being false disables the card's button.
 */
private fun canConfiguration(device: DeviceDto, brokerConnected: Boolean) =
    device.canConfiguration && brokerConnected
