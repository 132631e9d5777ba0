/*
 * Renders the device scanning screen. The public entry point gets a Hilt view model and turns the
 * splash state, lifecycle events, toast dismissal and user actions into ScanIntent values for it.
 * It then passes the collected state and callbacks to a stateless renderer. The renderer sorts the
 * devices, splits them into three tabbed pages with pull-to-refresh, and blocks opening a device
 * unless the broker status is CONNECTED. Start and stop scanning intents go out on ON_START and
 * ON_STOP, which ties scanning to the screen being visible.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.scan

import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.widget.CVHeaderWithIndication
import ru.lanvidex.z5rbt.presentation.ui.widget.RoundBlinkingIcon
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.ui.widget.CVIndicatorRefresh
import ru.lanvidex.z5rbt.presentation.utils.isNotEmpty
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.ui.screens.scan.components.ItemDevice

/**
 * Every action except choosing a device becomes an intent handled by the view model;
 * onChooseDevice is the only callback passed straight back to the caller.
 */
@Composable
fun ScanningScreen(
    modifier: Modifier = Modifier,
    onChooseDevice: (DeviceDto) -> Unit,
    splashState: SplashVS,
) {
    val vm = hiltViewModel<ScanVM>()
    // Reading .value here makes each new state emission recompose the screen; collection pauses
    // while the lifecycle is below STARTED.
    val state = vm.state.collectAsStateWithLifecycle().value

    // Keyed on splashState, so UpdateState is sent once on first composition and again only when
    // the caller passes an unequal value.
    LaunchedEffect(splashState) {
        vm.processIntents(ScanIntent.UpdateState(splashState))
    }

    // Lifecycle events other than ON_CREATE, ON_START and ON_STOP are ignored, so ON_PAUSE and
    // ON_RESUME leave scanning as it is.
    ComposableLifecycle { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                vm.processIntents(ScanIntent.OnCreateApp)
            }

            Lifecycle.Event.ON_START -> {
                vm.processIntents(ScanIntent.OnStartScanning)
            }

            Lifecycle.Event.ON_STOP -> vm.processIntents(ScanIntent.OnStopScanning)
            else -> {}
        }
    }

    val context = LocalContext.current

    // Keying on both the flag and the message re-runs the effect when a new message arrives while
    // showToast is still true.
    LaunchedEffect(
        key1 = state.showToast,
        key2 = state.toastMess
    ) {
        if (state.showToast && state.toastMess.isNotEmpty()) {
            Toast.makeText(context, state.toastMess.asString(context), Toast.LENGTH_SHORT)
                .show()
            // ClearedToast is sent only after a toast has actually been shown, so a true flag with
            // an empty message produces no intent.
            vm.processIntents(ScanIntent.ClearedToast)
        }
    }

    // The unlink, reload and share callbacks are wrapped here so that ScanScreen itself never
    // touches the view model.
    ScanScreen(
        modifier,
        state,
        onChooseDevice,
        onUnlinkDevice = {
            vm.processIntents(ScanIntent.UnlinkDevice(it))
        },
        onReload = {
            vm.processIntents(ScanIntent.RestartScan(it))
        },
        onShareDevice = { device, phone ->
            vm.processIntents(
                ScanIntent.OnShareDevice(device, phone)
            )
        }
    )
}

/**
 * Stateless, so it can be driven by any ScanState; tab and pager state are local and survive only
 * as long as this composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScanScreen(
    modifier: Modifier = Modifier,
    state: ScanState,
    onChooseDevice: (DeviceDto) -> Unit,
    onUnlinkDevice: (DeviceDto) -> Unit,
    onReload: (restart: Boolean) -> Unit,
    onShareDevice: (DeviceDto, String) -> Unit
) {
    // Configurable devices are split into linked and free ones, the rest go to a separate tab
    val list = remember(state.devices) {
        // Sorting before partition keeps MAC order inside every group, because partition preserves
        // order; for example A (not configurable), B (configurable, linked) and C (configurable,
        // not linked) give linked [B], free [C] and other [A].
        val (configurable, other) = state.devices
            .sortedBy { it.mac }
            .partition { it.canConfiguration }
        val (linked, free) = configurable.partition { it.linked }
        // Exactly three groups are always built, even when some are empty, so page count and tab
        // indexes stay fixed at 0 to 2; only the third group disallows sharing.
        listOf(
            DeviceGroup(R.string.scan_my_devices, linked, true),
            DeviceGroup(R.string.scan_free_devices, free, true),
            DeviceGroup(R.string.scan_found_other_devices, other, false),
        )
    }
    // Recomputed on each recomposition from the splash state; it gates both device opening and
    // what ItemDevice receives as its last argument.
    val isConnectedBroker = state.splashVS.broker == StatusConnectedDto.CONNECTED
    val pullState = rememberPullToRefreshState()
    // Pull-to-refresh calls onReload(true) while the header refresh icon calls onReload(false);
    // the flag becomes the RestartScan argument.
    PullToRefreshBox(
        state = pullState,
        isRefreshing = state.refreshing,
        onRefresh = { onReload(true) },
        modifier = modifier.fillMaxSize(),
        indicator = {
            CVIndicatorRefresh(pullState, state.refreshing, Modifier.align(Alignment.TopCenter))
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(brushBackground)
        ) {
            CVHeaderWithIndication(
                headerText = stringResource(R.string.scan_searching_devices),
                onMenuClick = { onReload(false) },
                splashState = state.splashVS,
                menuIcon = R.drawable.ic_refresh
            )
            // The page count lambda reads list.size, which is always 3 here.
            val pagerState = rememberPagerState(pageCount = { list.size })
            val scope = rememberCoroutineScope()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen._5gkdp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RoundBlinkingIcon(Modifier.padding(start = dimensionResource(R.dimen._5gkdp)))
                TextComposeDp(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen._10gkdp)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Normal,
                    text = stringResource(R.string.scan_found_devices),
                    fontSize = 18
                )
            }
            // The indicator indexes tabPositions with currentPage; this stays in range because the
            // tab count and page count both come from the same list.
            ScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.onSurface,
                edgePadding = dimensionResource(R.dimen._5gkdp),
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                        color = MaterialTheme.colorScheme.primary
                    )
                },
                divider = {}
            ) {
                list.forEachIndexed { index, group ->
                    val selected = pagerState.currentPage == index
                    Tab(
                        selected = selected,
                        onClick = {
                            scope.launch { pagerState.animateScrollToPage(index) }
                        },
                        text = {
                            TextComposeDp(
                                color = if (selected) {
                                    MaterialTheme.colorScheme.onSurface
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                },
                                fontWeight = FontWeight.Normal,
                                text = stringResource(group.titleRes, group.devices.size),
                                fontSize = 16
                            )
                        }
                    )
                }
            }
            // Page keys use titleRes, which differs for each of the three groups.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top,
                key = { list[it].titleRes }
            ) { page ->
                val group = list[page]
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        top = dimensionResource(R.dimen._10gkdp),
                        bottom = dimensionResource(R.dimen._10gkdp)
                    ),
                    verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._5gkdp))
                ) {
                    if (group.devices.isEmpty()) {
                        // Adds a single keyed placeholder so the column still has one item when
                        // the group has no devices.
                        item(key = "empty") { }
                    }
                    // MAC addresses must be unique within a group because LazyColumn rejects
                    // duplicate keys.
                    items(group.devices, key = { it.mac }) { item ->
                        ItemDevice(
                            item,
                            { dev ->
                                // Devices can only be opened while the broker is connected
                                if (isConnectedBroker) {
                                    onChooseDevice(dev)
                                }
                            },
                            onUnlinkDevice,
                            if (group.canShare) onShareDevice else { _: DeviceDto, _: String -> },
                            isConnectedBroker
                        )
                    }
                }
            }
        }
    }
}


@Preview
@Composable
fun ScanningPreview() {
    Z5RBTTheme(false) {
        // Uses the initial splash state, so the preview starts from the view model's default state
        // with no broker connection data supplied.
        ScanningScreen(onChooseDevice = {}, splashState = SplashVS.initial())
    }
}
