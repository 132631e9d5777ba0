/*
 * Builds three stateless Compose sections for a device screen: an orange banner that offers an
 * update, a card listing the device's identity and configuration, and a list of navigation cards.
 * Data and actions come only through parameters, so the parent screen decides when each section
 * appears and what a tap does. The banner forwards its button tap to the onUpdate callback. The
 * navigation list hands a route string from Destinations to navigateTo. The bootloader flag blocks
 * three of the four navigation entries and leaves the update entry usable.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.device.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.ui.theme.cian
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.orange
import ru.lanvidex.z5rbt.presentation.ui.theme.purple
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButtonInfoNav
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.OneField
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.modeLockText
import ru.lanvidex.z5rbt.presentation.utils.modeReaderText
import ru.lanvidex.z5rbt.presentation.utils.modeWorkText

/**
 * Shows a centred white header over a single button on an orange card, and reports each press to
 * the caller through onUpdate. The banner does not check whether an update exists, so the caller
 * must decide when to include it.
 */
@Composable
internal fun DeviceUpdateBanner(
    onUpdate: () -> Unit
) {
    CvItemBlockCard(
        modifier = Modifier.padding(dimensionResource(R.dimen._5gkdp)),
        containerColor = orange
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header fills the card width, so TextAlign.Center centres the text across the
            // whole banner rather than within the text's own width.
            TextComposeDp(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen._5gkdp)),
                color = Color.White,
                fontSize = 20,
                text = stringResource(R.string.common_has_update),
                textAlign = TextAlign.Center
            )
            // The lambda calls onUpdate once for each click, and nothing is passed back to the
            // banner.
            CVButton(
                onClick = { onUpdate() },
                modifier = Modifier.padding(dimensionResource(R.dimen._10gkdp)),
                textSize = 18,
                color = MaterialTheme.colorScheme.primary,
                cornerRadius = dimensionResource(R.dimen._20gkdp),
                textColor = Color.White,
                text = stringResource(R.string.device_do_update)
            )
        }
    }
}

/**
 * Both inputs are nullable, so the card can render before the device or its configuration has
 * loaded. Each of the six rows falls back to the common_not_specified string when its source
 * object or field is null.
 */
@Composable
internal fun DeviceInfoCard(
    device: DeviceDto?,
    acConfigDto: ACConfigDto?
) {
    CvItemBlockCard(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen._5gkdp),
            top = dimensionResource(R.dimen._3gkdp),
            end = dimensionResource(R.dimen._5gkdp)
        )
    ) {
        // Every row below passes the same fractionsStack of 0.4f and the same colour pair, so the
        // rows share one layout and look alike.
        Column(
            modifier = Modifier.padding(dimensionResource(R.dimen._4gkdp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The safe calls stop at the first null, so a missing device and a missing UUID both
            // show the fallback text. A present UUID is uppercased before display, so "ab12cd"
            // appears as "AB12CD".
            OneField(
                label = "UUID",
                value = device?.deviceUUid?.uppercase() ?: stringResource(R.string.common_not_specified),
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                valueColor = MaterialTheme.colorScheme.onSurface,
                fractionsStack = 0.4f
            )
            // The firmware string is shown exactly as stored, and the hardware row below follows
            // the same rule.
            OneField(
                label = "Firmware",
                value = device?.firmwareVer ?: stringResource(R.string.common_not_specified),
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                valueColor = MaterialTheme.colorScheme.onSurface,
                fractionsStack = 0.4f
            )
            OneField(
                label = "Hardware",
                value = device?.hardwareVer ?: stringResource(R.string.common_not_specified),
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                valueColor = MaterialTheme.colorScheme.onSurface,
                fractionsStack = 0.4f
            )
            // The work mode, lock and reader rows get their text from the modeWorkText,
            // modeLockText and modeReaderText extensions on ACConfigDto. When acConfigDto is null,
            // the safe call skips the formatter and the fallback string is shown instead.
            OneField(
                label = stringResource(R.string.device_mode),
                value = acConfigDto?.modeWorkText() ?: stringResource(R.string.common_not_specified),
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                valueColor = MaterialTheme.colorScheme.onSurface,
                fractionsStack = 0.4f
            )
            OneField(
                label = stringResource(R.string.device_lock),
                value = acConfigDto?.modeLockText() ?: stringResource(R.string.common_not_specified),
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                valueColor = MaterialTheme.colorScheme.onSurface,
                fractionsStack = 0.4f
            )
            OneField(
                label = stringResource(R.string.device_reader),
                value = acConfigDto?.modeReaderText() ?: stringResource(R.string.common_not_specified),
                labelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                valueColor = MaterialTheme.colorScheme.onSurface,
                fractionsStack = 0.4f
            )
        }
    }
}

/**
 * Emits the section title and the column of cards as two sibling nodes without a wrapper. Their
 * final arrangement therefore depends on the layout the caller places them in.
 */
@Composable
internal fun DeviceNavigation(
    isBootloader: Boolean,
    navigateTo: (String) -> Unit
) {
    TextComposeDp(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen._5gkdp),
            top = dimensionResource(R.dimen._10gkdp)
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 18,
        text = stringResource(R.string.device_mode_title)
    )
    // The column's top padding gives the gap below the title. This is why the first card adds no
    // top padding of its own while the later cards do.
    Column(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen._5gkdp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CvItemBlockCard(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp)
            )
        ) {
            // This entry sets no isBlocked, so it stays tappable in bootloader mode as well.
            // Tapping it passes the update route to navigateTo.
            CVButtonInfoNav(
                headerText = stringResource(R.string.device_update),
                additionalText = stringResource(R.string.device_update_hint),
                colorItem = yellow,
                itemImage = R.drawable.ic_update_device,
                onItemClickListener = { navigateTo(Destinations.UPDATE_ROUTE.route) }
            )
        }
        // The remaining sections are unavailable while the device is in bootloader mode
        CvItemBlockCard(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._5gkdp),
                top = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp)
            )
        ) {
            // The configuration entry receives isBootloader together with the
            // common_not_available_bootloader text. CVButtonInfoNav gets the text to show when the
            // entry is blocked, alongside the normal configuration route.
            CVButtonInfoNav(
                headerText = stringResource(R.string.device_configuration),
                additionalText = stringResource(R.string.device_configuration_hint),
                colorItem = purple,
                itemImage = R.drawable.ic_mode,
                isBlocked = isBootloader,
                textBlocked = stringResource(R.string.common_not_available_bootloader),
                onItemClickListener = { navigateTo(Destinations.CONFIG_ROUTE.route) }
            )
        }
        CvItemBlockCard(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._5gkdp),
                top = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp)
            )
        ) {
            // The keys entry follows the same blocking pattern and differs only in its text,
            // colour, icon and route.
            CVButtonInfoNav(
                headerText = stringResource(R.string.device_keys),
                additionalText = stringResource(R.string.device_keys_hint),
                colorItem = green,
                itemImage = R.drawable.ic_key,
                isBlocked = isBootloader,
                textBlocked = stringResource(R.string.common_not_available_bootloader),
                onItemClickListener = { navigateTo(Destinations.KEYS_ROUTE.route) }
            )
        }
        CvItemBlockCard(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._5gkdp),
                top = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp)
            )
        ) {
            // The diagnostics entry repeats that pattern with its own resources and the diagnostic
            // route.
            CVButtonInfoNav(
                headerText = stringResource(R.string.diagnostic_title),
                additionalText = stringResource(R.string.diagnostic_hint),
                colorItem = cian,
                itemImage = R.drawable.ic_diag,
                isBlocked = isBootloader,
                textBlocked = stringResource(R.string.common_not_available_bootloader),
                onItemClickListener = { navigateTo(Destinations.DIAGNOSTIC_ROUTE.route) }
            )
        }
    }
}
