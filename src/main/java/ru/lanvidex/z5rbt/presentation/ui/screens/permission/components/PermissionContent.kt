/*
 * Renders a permission checklist screen entirely from a PermissionState, and sends every user
 * action back out through callbacks rather than changing anything itself. The top half shows two
 * switch cards for the Bluetooth and location services and a card with three permission rows, each
 * marked granted or not by the private ItemMessPermission row. A Continue button at the bottom
 * either moves on to scanning or asks the caller to check permissions again. Each recomposition
 * with a new state refreshes the switches and icons; nothing is stored locally except the scroll
 * position.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionState
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.green
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow
import ru.lanvidex.z5rbt.presentation.ui.widget.CVButton
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.CVItemInfoSwitch
import ru.lanvidex.z5rbt.presentation.ui.widget.CvItemBlockCard
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp

/**
 * Stateless screen: the caller owns the state and must recompose with a new PermissionState after
 * each callback for the switches and icons to change. navigateToScan receives the state's
 * networkState flag unchanged.
 */
@Composable
fun PermissionScreen(
    modifier: Modifier = Modifier,
    state: PermissionState,
    onBluetoothClick: () -> Unit,
    onEnableLocation: () -> Unit,
    onCheckPermission: () -> Unit,
    navigateToScan: (networkState: Boolean) -> Unit
) {
    // The scroll state is remembered, so the scroll position survives recompositions caused by
    // state updates.
    val scrollState = rememberScrollState()
    Box(
        modifier = modifier
            .background(brushBackground)
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        // The Column and the Continue button are siblings inside the Box, each placed by its own
        // alignment rather than stacked.
        Column(modifier = Modifier.align(Alignment.TopStart)) {
            CVHeader(modifier = Modifier, headerText = stringResource(R.string.permission_title))
            TextComposeDp(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._10gkdp),
                        top = dimensionResource(R.dimen._10gkdp),
                        end = dimensionResource(R.dimen._10gkdp)
                    ),
                text = stringResource(R.string.permission_enable_ble_location),
                fontSize = 18,
                color = MaterialTheme.colorScheme.onSurface.copy(0.7f),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Start
            )
            CvItemBlockCard(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._10gkdp)),
            ) {
                Column {
                    // The listener's Boolean filters the action: onBluetoothClick runs only when
                    // the listener receives true, so a false value is ignored here. The switch
                    // shows state.isBluetoothEnabled, so it changes only after the caller updates
                    // the state.
                    CVItemInfoSwitch(
                        headerText = "Bluetooth",
                        color = green,
                        iconRes = R.drawable.ic_bluetooth,
                        checked = state.isBluetoothEnabled,
                        onItemClickListener = { if (it) onBluetoothClick() }
                    )
                }
            }
            CvItemBlockCard(
                modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
            ) {
                Column {
                    // Same rule as the Bluetooth switch: onEnableLocation runs only on true, and
                    // the checked state comes from state.isLocationEnabled.
                    CVItemInfoSwitch(
                        headerText = stringResource(R.string.permission_location_header),
                        color = yellow,
                        iconRes = R.drawable.ic_location,
                        checked = state.isLocationEnabled,
                        onItemClickListener = { if (it) onEnableLocation() }
                    )

                }
            }

            // Second heading text, styled the same as the first, introducing the card of
            // individual permissions below it.
            TextComposeDp(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen._10gkdp),
                        top = dimensionResource(R.dimen._10gkdp),
                        end = dimensionResource(R.dimen._10gkdp)
                    ),
                text = stringResource(R.string.permission_required),
                fontSize = 18,
                color = MaterialTheme.colorScheme.onSurface.copy(0.7f),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Start
            )

            // Each of the three rows reads one independent flag from the state. A row shows as
            // granted even if the others are not.
            CvItemBlockCard(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen._10gkdp)),
            ) {
                Column(modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()) {
                    ItemMessPermission(
                        text = stringResource(R.string.permission_location),
                        isGranted = state.isLocationPermissionGranted
                    )
                    // The three positional padding values map to start, top and end, so the
                    // divider gets no bottom padding.
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            dimensionResource(R.dimen._3gkdp),
                            dimensionResource(R.dimen._3gkdp),
                            dimensionResource(R.dimen._3gkdp)
                        ),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                    ItemMessPermission(
                        text = stringResource(R.string.permission_ble_connect),
                        isGranted = state.isBluetoothConnectGranted
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            dimensionResource(R.dimen._3gkdp),
                            dimensionResource(R.dimen._3gkdp),
                            dimensionResource(R.dimen._3gkdp)
                        ),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                    ItemMessPermission(
                        text = stringResource(R.string.permission_ble_scan),
                        isGranted = state.isBluetoothScanGranted
                    )
                }
            }
        }

        // Continue branches on state.isAllGranted(): when it returns true, navigateToScan receives
        // state.networkState; otherwise onCheckPermission runs and nothing navigates. For example,
        // if only isBluetoothScanGranted is false and isAllGranted() therefore returns false, the
        // tap only triggers a permission check.
        CVButton(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(R.dimen._8gkdp),
                    end = dimensionResource(R.dimen._8gkdp),
                    bottom = dimensionResource(R.dimen._20gkdp)
                ),
            text = stringResource(R.string.common_continue),
            color = MaterialTheme.colorScheme.primary,
            textColor = Color.White,
            onClick = {
                if (state.isAllGranted()) navigateToScan(state.networkState)
                else onCheckPermission()
            }
        )
    }
}

// A permission name with an icon showing whether it has been granted.
@Composable
private fun ItemMessPermission(modifier: Modifier = Modifier, text: String, isGranted: Boolean) {
    // Padding has no end value on the row itself; the icon adds its own end padding instead.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen._5gkdp),
                top = dimensionResource(R.dimen._5gkdp),
                bottom = dimensionResource(R.dimen._5gkdp)
            )
    ) {
        // Text spans the full width and is drawn first, so the icon placed afterwards sits on top
        // of its right end. The text colour drops to onSurfaceVariant when the permission is not
        // granted.
        TextComposeDp(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            text = text,
            fontSize = 18,
            color = if (isGranted) MaterialTheme.colorScheme.onSurface
            else
                MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Light
        )
        // The drawable switches between the ok and cancel icons on isGranted. ContentScale.Inside
        // shrinks a larger drawable to fit the fixed square but never enlarges a smaller one.
        Image(
            modifier = Modifier
                .padding(end = dimensionResource(R.dimen._8gkdp))
                .align(Alignment.CenterEnd)
                .size(dimensionResource(R.dimen._15gkdp)),
            painter = painterResource(if (isGranted) R.drawable.ic_ok_permission else R.drawable.ic_cancel_permission),
            contentDescription = "",
            contentScale = ContentScale.Inside
        )
    }
}
