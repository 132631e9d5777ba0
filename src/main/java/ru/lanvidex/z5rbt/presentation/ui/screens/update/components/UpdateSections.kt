/*
 * Builds the Compose sections of a firmware update screen from a UpdateVS state. UpdateInfoSection
 * always draws a card with the device's current firmware version. When device update data is
 * present, the same card also gets the new version, file size and release rows. Otherwise a
 * download progress widget or a remote update card may appear below it. UpdatingSection shows a
 * centered instruction text above CircleWithIconUpdate. Both info cards share the private InfoCard
 * frame and InfoDivider separator, so their margins and spacing match.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateVS
import ru.lanvidex.z5rbt.presentation.ui.widget.Downloader
import ru.lanvidex.z5rbt.presentation.ui.widget.CircleWithIconUpdate
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.OneField
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.formatFileSize
import ru.lanvidex.z5rbt.presentation.R

@Composable
fun UpdateInfoSection(
    state: UpdateVS,
) {
    // Read once because its nullness decides two things: whether the card gets extra rows, and
    // whether the function returns before the download and remote branches.
    val infoUpdate = state.dataUpdateDeviceDto

    InfoCard {
        // Falls back to the not-specified string when either the device or its firmwareVer is
        // null.
        OneField(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.update_current_version),
            value = state.device?.firmwareVer ?: stringResource(R.string.common_not_specified)
        )

        // With null data the card holds only the current-version row, and no divider is drawn.
        if (infoUpdate != null) {
            InfoDivider()

            OneField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.update_new_version),
                value = infoUpdate.fmVersion ?: stringResource(R.string.common_not_specified),
                valueColor = MaterialTheme.colorScheme.primary
            )

            // The size is passed as bytes, together with localized unit names from a string array,
            // so formatFileSize chooses and labels the unit.
            OneField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.update_file_size),
                value = formatFileSize(
                    bytes = infoUpdate.size,
                    units = stringArrayResource(R.array.file_size_units)
                )
            )

            OneField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.update_release),
                value = infoUpdate.dateRelease ?: stringResource(R.string.common_not_specified)
            )
        }
    }

    // Download progress and remote update info are shown only when no device update data is present
    if (infoUpdate != null) return

    val remoteUpdate = state.updateInfoDto

    // The branches are checked in order, so an active download wins. The progress widget replaces
    // the remote card even when remoteUpdate is non-null. If neither case holds, nothing is drawn
    // below the card.
    when {
        state.startDownload -> {
            Downloader(
                progress = state.progressDownload,
                headerText = stringResource(R.string.update_downloading)
            )
        }

        remoteUpdate != null -> {
            InfoCard {
                TextComposeDp(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen._20gkdp)),
                    text = stringResource(R.string.update_available),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    fontSize = 20
                )

                InfoDivider()

                // Unlike fmVersion above, remoteUpdate.version is shown as is, with no
                // not-specified fallback.
                OneField(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(R.string.update_new_version),
                    value = remoteUpdate.version,
                    valueColor = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

/**
 * The iconRes argument is forwarded unchanged as the percent argument of CircleWithIconUpdate.
 */
@Composable
fun UpdatingSection(iconRes: Int) {
    TextComposeDp(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._20gkdp),
                end = dimensionResource(R.dimen._20gkdp),
                top = dimensionResource(R.dimen._30gkdp)
            ),
        text = stringResource(R.string.update_info_keep_phone),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Light,
        textAlign = TextAlign.Center,
        fontSize = 20
    )

    // Size comes before padding, so the 20 top padding is taken from inside the fixed 100 box and
    // shrinks the drawn content rather than adding space.
    CircleWithIconUpdate(
        modifier = Modifier
            .size(dimensionResource(R.dimen._100gkdp))
            .padding(top = dimensionResource(R.dimen._20gkdp)),
        percent = iconRes,
        textColor = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Takes a ColumnScope content lambda so callers place rows directly in a top-aligned,
 * start-aligned column. The outer padding sets the card margins and the inner padding sets the
 * content insets.
 */
@Composable
private fun InfoCard(
    content: @Composable ColumnScope.() -> Unit
) {
    // Padding is applied before fillMaxWidth, so the card fills only the width left after the 5
    // start and end margins.
    CvItemBlockCard(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._5gkdp),
                top = dimensionResource(R.dimen._10gkdp)
            )
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8gkdp),
                top = dimensionResource(R.dimen._5gkdp),
                end = dimensionResource(R.dimen._8gkdp),
                bottom = dimensionResource(R.dimen._10gkdp)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}

@Composable
private fun InfoDivider() {
    // The vertical padding of 5 on each side gives every separated row the same spacing, above and
    // below a 1 dp line.
    HorizontalDivider(
        modifier = Modifier.padding(vertical = dimensionResource(R.dimen._5gkdp)),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}
