package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.presentation.R
import kotlin.math.abs

/**
 * Колесо времени без модальных диалогов, полностью управляемое через колбэки.
 *
 *  - Анимация alpha/scale через graphicsLayer {} — без recompose на каждый кадр.
 *  - centerIndex через derivedStateOf по снимку layoutInfo.
 *  - onValueChange хранится в rememberUpdatedState → lambda не становится ключом
 *    LaunchedEffect, слушатель не перезапускается при рекомпозиции хоста.
 *  - Бесконечный список (старт около Int.MAX_VALUE/2), значения листаются по кругу.
 */
@Composable
fun WheelTimePicker(
    initialHours: Int,
    initialMinutes: Int,
    onTimeChange: (hours: Int, minutes: Int) -> Unit,
    modifier: Modifier = Modifier,
    itemHeight: Dp = 44.dp,
    containerHeight: Dp = 72.dp,
    visibleCount: Int = 5,
    textStyle: TextStyle = MaterialTheme.typography.headlineSmall,
) {
    // rememberSaveable keeps the picked value across recreation; initialHours is read only on
    // first composition.
    var hours by rememberSaveable { mutableIntStateOf(initialHours) }
    var minutes by rememberSaveable { mutableIntStateOf(initialMinutes) }

    // rememberUpdatedState: колбэки колёс всегда вызывают актуальную lambda.
    val currentOnTimeChange by rememberUpdatedState(onTimeChange)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each wheel reports on entry, so onTimeChange fires twice at start with the initial time.
        WheelPicker(
            count = 24,
            initialValue = hours,
            onValueChange = {
                hours = it
                currentOnTimeChange(hours, minutes)
            },
            itemHeight = itemHeight,
            containerHeight = containerHeight,
            visibleCount = visibleCount,
            textStyle = textStyle,
            contentDescriptionPrefix = stringResource(R.string.widget_wheel_hours),
        )
        Text(
            text = ":",
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.outline,
            modifier = Modifier.padding(horizontal = 8.dp),
        )
        WheelPicker(
            count = 60,
            initialValue = minutes,
            onValueChange = {
                minutes = it
                currentOnTimeChange(hours, minutes)
            },
            itemHeight = itemHeight,
            containerHeight = containerHeight,
            visibleCount = visibleCount,
            textStyle = textStyle,
            contentDescriptionPrefix = stringResource(R.string.widget_wheel_minutes),
        )
    }
}

/**
 * Колесо выбора целого числа в диапазоне [0, count).
 *
 * @param count количество пунктов (0..count-1).
 * @param initialValue начальное значение.
 * @param onValueChange колбэк при смене центрального пункта; получает новое значение в [0, count).
 * @param itemHeight высота строки.
 * @param containerHeight ширина контейнера колеса (по умолчанию 72.dp).
 * @param visibleCount количество видимых строк. Должно быть нечётным (по умолчанию 5).
 * @param label функция отображения значения.
 * @param contentDescriptionPrefix префикс для TalkBack.
 */
@Composable
fun WheelPicker(
    count: Int,
    initialValue: Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    itemHeight: Dp = 44.dp,
    containerHeight: Dp = 72.dp,
    visibleCount: Int = 5,
    label: (Int) -> String = { it.toString().padStart(2, '0') },
    textStyle: TextStyle = MaterialTheme.typography.headlineSmall,
    selectedColor: Color = Color.White,
    unselectedColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    contentDescriptionPrefix: String = "",
) {
    // An odd count gives one middle row; 5 gives halfVisible 2.
    require(visibleCount % 2 == 1) { "visibleCount должен быть нечётным" }
    // Also rejects count ≤ 0, since the range is empty; this keeps the later % count from dividing
    // by zero.
    require(initialValue in 0 until count) {
        "initialValue вне диапазона 0..${count - 1}"
    }

    val halfVisible = visibleCount / 2

    // Стартовая позиция — середина виртуального списка (Int.MAX_VALUE / 2),
    // выровненная по count и смещённая на halfVisible, чтобы initialValue
    // оказался в центре. Скролл вверх/вниз листает 0..count-1 по кругу.
    val virtualCenter = Int.MAX_VALUE / 2
    // Keyed only on count, and rememberLazyListState reads its argument only when the state is
    // created, so a later initialValue does not move the wheel.
    val baseOffset = remember(count) {
        // The aligned base is a multiple of count, so base + initialValue has remainder
        // initialValue; subtracting halfVisible makes it the middle visible row. With count 24,
        // initialValue 7, visibleCount 5: 1073741823 − 15 + 7 − 2 = 1073741813 is first, and
        // 1073741815 % 24 = 7 sits at the centre.
        virtualCenter - virtualCenter % count + initialValue - halfVisible
    }

    val listState: LazyListState = rememberLazyListState(baseOffset)
    // Fling ends aligned to a row, so centerIndex settles on one value.
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)
    val coroutineScope = rememberCoroutineScope()

    // Тактильный отклик при смене центрального пункта.
    val hapticFeedback = LocalHapticFeedback.current

    // lambda не становится ключом LaunchedEffect, но всегда вызывается
    // актуальный слушатель.
    val currentOnValueChange by rememberUpdatedState(onValueChange)

    // derivedStateOf пересчитывает только когда меняются layoutInfo/firstVisibleItemIndex.
    // Центральный пункт — ближайший к середине viewport.
    val centerIndex by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            // Midpoint of the viewport in pixels; rows are compared against it.
            val centerOffset = (info.viewportStartOffset + info.viewportEndOffset) / 2
            // When nothing is laid out yet, the row halfVisible below the first visible one is
            // assumed to be centred.
            info.visibleItemsInfo
                .minByOrNull { abs((it.offset + it.size / 2) - centerOffset) }
                ?.index ?: (listState.firstVisibleItemIndex + halfVisible)
        }
    }

    LaunchedEffect(listState, count) {
        // The first emission is the starting value: it skips the haptic but still reaches
        // onValueChange, so each wheel reports its value once on entry.
        var isFirst = true
        // % count turns the virtual index into a value; distinctUntilChanged drops emissions while
        // the same row stays centred.
        snapshotFlow { centerIndex % count }
            .distinctUntilChanged()
            .collect { value ->
                if (!isFirst) hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                isFirst = false
                currentOnValueChange(value)
            }
    }

    // Height itemHeight * visibleCount fits exactly visibleCount rows, so the middle row lines up
    // with the indicator at the box centre.
    Box(
        modifier = modifier
            .width(containerHeight)
            .height(itemHeight * visibleCount),
        contentAlignment = Alignment.Center,
    ) {
        // Индикатор выбора рисуется под LazyColumn (раньше него в дереве),
        // чтобы не перекрывать строки. Alignment.Center ставит его в середину контейнера.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .background(
                    color = MaterialTheme.colorScheme.primary,
                    shape = RoundedCornerShape(12.dp),
                ),
        )

        LazyColumn(
            state = listState,
            flingBehavior = flingBehavior,
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Starting near the middle leaves about 10^9 rows each way, so the ends are not
            // reached in practice.
            items(Int.MAX_VALUE) { globalIndex ->
                val index = globalIndex % count
                // Compares virtual indices, so only one row is highlighted even though each value
                // repeats every count rows.
                val isSelected = globalIndex == centerIndex

                val interactionSource = remember { MutableInteractionSource() }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        // graphicsLayer читает состояние скролла напрямую в момент draw pass —
                        // не вызывает recompose дочернего Text при каждом пикселе прокрутки.
                        .graphicsLayer {
                            // A row not yet in layoutInfo keeps its previous layer values.
                            val info = listState.layoutInfo
                                .visibleItemsInfo
                                .firstOrNull { it.index == globalIndex }
                                ?: return@graphicsLayer
                            val viewCenter =
                                (listState.layoutInfo.viewportStartOffset +
                                    listState.layoutInfo.viewportEndOffset) / 2f
                            val itemCenter = info.offset + info.size / 2f
                            // Distance in row heights: 0 at the centre, ±1 for the neighbouring
                            // rows.
                            val distance = (itemCenter - viewCenter) / info.size
                            // With halfVisible 2: distance 0 gives 1, distance 1 gives 0.667,
                            // distance 3 or more gives 0.
                            val closeness = (1f - abs(distance) / (halfVisible + 1))
                                .coerceIn(0f, 1f)
                            // Alpha runs from 0.2 to 1 and scale from 0.75 to 1; distance 1 gives
                            // alpha 0.733, scale 0.917 and a 20° tilt.
                            alpha = closeness * 0.8f + 0.2f
                            scaleX = 0.75f + closeness * 0.25f
                            scaleY = scaleX
                            rotationX = -distance * 20f
                        }
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null, // no ripple → no foreground visual
                            onClick = {
                                coroutineScope.launch {
                                    // Первым видимым делаем пункт на halfVisible выше,
                                    // чтобы нажатый пункт выровнялся по центру.
                                    val relative = globalIndex - halfVisible
                                    // Centres the tapped row only because each row is exactly
                                    // itemHeight and the box holds exactly visibleCount rows.
                                    listState.animateScrollToItem(relative)
                                }
                            },
                        )
                        .semantics {
                            // Для TalkBack; contentDescriptionPrefix
                            // различает колёса часов и минут.
                            contentDescription = "$contentDescriptionPrefix${label(index)}"
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = label(index),
                        color = if (isSelected) selectedColor else unselectedColor,
                        textAlign = TextAlign.Center,
                        style = textStyle,
                    )
                }
            }
        }
    }
}
