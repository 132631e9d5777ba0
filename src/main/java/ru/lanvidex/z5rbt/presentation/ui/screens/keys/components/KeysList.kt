/*
 * Draws the keys screen: a header, two key counters, a paged list of keys, an empty-list message,
 * an add button, a progress overlay and the dialogs. Data comes in as KeysVS, and user actions go
 * out as KeysIntent through onProcessIntent. Edits are reported by writing the caller's keyEdit
 * and isNotEdit states. Paging uses three effects that share the increment flag: a one-time first
 * load, re-arming on each nextPage change, and a debounced scroll watcher that sends one
 * LoadNextPage per arming.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.KeepScreenOn
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogNoInternet
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysIntent
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVS
import ru.lanvidex.z5rbt.presentation.ui.theme.brushBackground
import ru.lanvidex.z5rbt.presentation.ui.widget.PercentProgressScreen
import ru.lanvidex.z5rbt.presentation.ui.widget.TextComposeDp
import ru.lanvidex.z5rbt.presentation.utils.asString
import ru.lanvidex.z5rbt.presentation.utils.blurIf
import ru.lanvidex.z5rbt.presentation.utils.loadingPageByScroll

/**
 * The caller owns keyEdit, isNotEdit and sendingFile. This screen writes keyEdit, only ever sets
 * isNotEdit to false, and passes sendingFile on to KeysHeader.
 */
@Composable
fun KeysListScreen(
    modifier: Modifier = Modifier,
    state: KeysVS,
    isNotEdit: MutableState<Boolean>,
    keyEdit: MutableState<KeyDto>,
    onBackPressed: () -> Unit,
    onProcessIntent: (KeysIntent) -> Unit,
    sendingFile: MutableState<Boolean>,
    listState: LazyListState = rememberLazyListState(),
) {
    //диалоги
    val showDialogRemove = remember { mutableStateOf(false) }
    // This flag is set by the header's add callback, but KeysDialogsHost receives it as
    // showDialogClearDb.
    val showDialogAdd = remember { mutableStateOf(false) }
    // KeysHeader receives this flag, and while it is true the whole Box is blurred.
    val headerBlur = remember { mutableStateOf(false) }
    // Gate for scroll paging: when true, one scroll-triggered request is allowed. It is set true
    // on each nextPage change and cleared just before the request is sent.
    val increment = remember { mutableStateOf(false) }
    val showDialogSort = remember { mutableStateOf(false) }

    //головные данные
    val keys = state.keys
    // Every next-page request, from the first load and from scrolling, goes through this single
    // intent.
    val updateNextPage = { onProcessIntent(KeysIntent.LoadNextPage) }
    // Because this is remembered, the first-load request is sent at most once while the screen
    // stays in composition.
    val firstLoad = remember { mutableStateOf(true) }
    // The scroll collector starts only once per listState, so it reads the latest state through
    // this holder instead of the state captured at launch.
    val currentState = rememberUpdatedState(state)

    // запрос на обновление списка
    LaunchedEffect(state.refresh) {
        // The effect reruns whenever refresh changes, but only the change to true sends Refresh.
        if (state.refresh) onProcessIntent(KeysIntent.Refresh)
    }

    // Page at load list
    LaunchedEffect(state.sizeKeys) {
        // For example, when sizeKeys goes from 0 to 120 with no progress shown, firstLoad becomes
        // false and one page is requested. Later size changes do nothing.
        if (!state.showProgress && state.sizeKeys > 0 && firstLoad.value) {
            firstLoad.value = false
            updateNextPage()
        }
    }

    //разрешаем подгрузку следующей страницы
    LaunchedEffect(state.nextPage) {
        // This effect also runs on the first composition, so increment starts as true.
        increment.value = true
    }

    // check end of page list
    LaunchedEffect(listState) {
        // The layout changes while scrolling. The 300 ms debounce waits for scrolling to settle,
        // and distinctUntilChanged drops repeated identical layouts.
        snapshotFlow { listState.layoutInfo }
            .debounce(300)
            .distinctUntilChanged()
            .collect {
                val keys = currentState.value.keys
                // When loaded keys equal the total, for example 120 of 120, no more pages are
                // requested.
                val eqSize = keys.size == currentState.value.sizeKeys
                if (!currentState.value.showProgress && increment.value && !eqSize && keys.isNotEmpty()) {
                    // The block clears increment before requesting, so later layout events are
                    // ignored until nextPage changes again.
                    loadingPageByScroll(listState, keys, increment) {
                        increment.value = false
                        updateNextPage()
                    }
                }
            }
    }

    //отрисовка экрана
    Box(
        modifier = modifier.blurIf(headerBlur.value || state.splashVS.isNotAvailable())
            .fillMaxSize()
            .background(brush = brushBackground),
        contentAlignment = Alignment.TopStart
    ) {
        // When splashVS is not available, the dialog is shown over the blurred Box, and its action
        // sends DisconnectByDevice.
        if (state.splashVS.isNotAvailable()) DialogNoInternet {
            onProcessIntent(KeysIntent.DisconnectByDevice)
        }
        Column(
            modifier = Modifier.fillMaxSize().align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            KeysHeader(
                state,
                headerBlur,
                sendingFile,
                onBackPressed,
                { showDialogSort.value = true },
                { showDialogAdd.value = true },
                onProcessIntent
            )
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen._5gkdp)),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The left counter shows the total sizeKeys. The right one shows devicesKeys out
                // of maxKeys, labelled with the device model or a fallback string.
                BlockInfo(stringResource(R.string.common_phone), state.sizeKeys)
                BlockInfo(
                    state.device?.model ?: stringResource(R.string.keys_device),
                    state.devicesKeys, state.maxKeys
                )
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        top = dimensionResource(R.dimen._10gkdp),
                        bottom = dimensionResource(R.dimen._10gkdp),
                    ),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._4gkdp))
            ) {
                // Using uid as the item key keeps rows stable when pages are appended. Compose
                // rejects duplicate keys, so uids must be unique within the list.
                items(
                    items = keys,
                    key = { it.uid }
                ) { item ->
                    ItemKey(
                        key = item,
                        onRemove = {
                            keyEdit.value = item
                            showDialogRemove.value = true
                        }
                    ) { key ->
                        keyEdit.value = key
                        // The edited key comes from ItemKey's callback. The button below sets only
                        // isNotEdit and leaves keyEdit unchanged.
                        isNotEdit.value = false
                    }
                }
            }
        }
        // The empty message is drawn at the centre of the Box, over the empty list.
        if (keys.isEmpty()) {
            TextComposeDp(
                Modifier.align(Alignment.Center),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                text = stringResource(R.string.keys_empty_list),
                fontSize = 22
            )
        }
        FloatingActionButton(
            onClick = { isNotEdit.value = false },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = dimensionResource(R.dimen._20gkdp),
                    bottom = dimensionResource(R.dimen._40gkdp)
                ),
            containerColor = MaterialTheme.colorScheme.primary,
            content = { AVIconResize(Icons.Default.Key) }
        )
    }
    // This is drawn outside the Box, so the blur does not cover it, and the screen stays on while
    // progress is shown.
    if (state.showProgress) {
        KeepScreenOn()
        PercentProgressScreen(
            modifier = Modifier.fillMaxSize(),
            info = state.progressMess.asString(),
            percent = state.percentLoading
        )
    }
    // The dialog flags are owned here, and the header's sort flag is passed as showDialogChooser.
    KeysDialogsHost(
        state = state,
        keyEdit = keyEdit,
        showDialogRemove = showDialogRemove,
        showDialogChooser = showDialogSort,
        showDialogClearDb = showDialogAdd,
        onProcessIntent = onProcessIntent
    )
}
