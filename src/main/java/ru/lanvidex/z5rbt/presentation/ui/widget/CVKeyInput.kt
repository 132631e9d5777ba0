/*
 * Draws a key-UID entry field and an on-screen hex keypad that work on one shared KeyInputState.
 * When the field gains focus it hides the system soft keyboard and calls showKeyboard on the
 * state. When it loses focus it calls hideKeyboard. The keypad writes characters, backspace, clear
 * and format choices back into the same state. The field reports every change of the state's
 * uidHex to its caller. The format chip in the field and the selector above the keypad both change
 * the format held by that state.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import ru.lanvidex.z5rbt.data.utils.extensional.hasBytesOutsideEmMarine
import ru.lanvidex.z5rbt.data.utils.extensional.hexToKeyInput
import ru.lanvidex.z5rbt.data.utils.extensional.initialInput
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme

/**
 * Builds the state with rememberSaveable and KeyInputState.saver, with no keys, so uidHex and
 * format only shape the first creation. After that, the saved or remembered state wins even if the
 * caller passes different arguments.
 */
@Composable
fun rememberKeyInputState(
    uidHex: String,
    format: KeyInputFormat = KeyInputFormat.HEX
) : KeyInputState = rememberSaveable(
    saver = KeyInputState.saver
) {
    // If converting uidHex into the chosen format gives an empty sequence, the start text falls
    // back to format.initialInput(). An empty uidHex therefore starts from the format's default
    // text instead of from nothing.
    KeyInputState(initial = uidHex.hexToKeyInput(format).takeIf(CharSequence::isNotEmpty)
        ?: format.initialInput(), initialFormat = format)
}

/**
 * The onClick parameter is wired only to long click, and that long click fires even when active is
 * false. A plain tap only requests focus, and only while active. With active false the field
 * cannot take focus and its text is dimmed.
 */
@Composable
fun CVKeyInputField(
    modifier: Modifier = Modifier,
    state : KeyInputState,
    onUidChange: (String) -> Unit,
    active : Boolean = true,
    requester : FocusRequester = remember { FocusRequester() },
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    onClick : (() -> Unit)? = null
) {

    val softKeyboard = LocalSoftwareKeyboardController.current
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Wrapping the callback in rememberUpdatedState lets the long-running collector below always
    // call the newest lambda without restarting when the caller passes a new one.
    val currentOnUidChange = rememberUpdatedState(onUidChange)
    // The border colour, cursor and hint choice need both the caller's active flag and the state's
    // own keyboard visibility. A visible keyboard on an inactive field therefore shows no
    // highlight.
    val isActive = active && state.isKeyboardVisible()

    // Keyed on the state object, so a new state cancels the old collector and starts a fresh one.
    // snapshotFlow emits the current value when it starts, so the callback fires once right away
    // with the initial uidHex. After that it emits only when the value differs from the last one.
    LaunchedEffect(state) {
        // forward every uidHex change to the latest onUidChange callback
        snapshotFlow { state.uidHex }
            .collect { currentOnUidChange.value(it) }
    }

    // Restarts each time isActive flips. After activation it waits 300 ms, then asks the parent
    // containers to scroll the column into view. If isActive turns false within those 300 ms, the
    // effect is cancelled and no scroll happens.
    LaunchedEffect(isActive) {
        if (isActive) {
            delay(300)
            bringIntoViewRequester.bringIntoView()
        }
    }

    // The requester is attached to the whole column rather than the row, so bringing it into view
    // also covers the warning line under the field.
    Column(
        modifier = modifier.bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        val borderColor = if (isActive)
            MaterialTheme.colorScheme.primary
        else
            Color.Transparent

        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
                .background(containerColor)
                .border(1.dp, borderColor, RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
                .focusRequester(requester)
                .onFocusChanged {
                    // Focus events are ignored while active is false. The else pairs with the
                    // inner if: gaining focus swaps the system keyboard for the custom one, and
                    // losing focus hides the custom one.
                    if(active) if (it.isFocused) {
                        softKeyboard?.hide()
                        state.showKeyboard()
                    } else state.hideKeyboard()
                }
                .focusable(active)
                .combinedClickable(
                    onLongClick = onClick,
                    onClick = { if (active) requester.requestFocus() }
                )
                .padding(
                    start = 16.dp,
                    end = dimensionResource(R.dimen._4gkdp)
                ),
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // Weight 1f gives the text everything the format chip does not need, keeping the chip
            // at its natural size on the right edge.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // The hint appears only when the text is empty and the field is inactive. An
                // active empty field instead draws empty text followed by the cursor.
                if(state.text.isEmpty() && !isActive) {
                    TextComposeDp(
                        text = stringResource(state.format.hintRes()),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16
                    )
                }else TextComposeDp(
                    text = state.text,
                    color = if(active) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 18
                )
                // The cursor is always drawn after the whole text, because the state exposes no
                // caret position here.
                if(isActive) BlinkingCursor()
            }

            // Tapping the chip cycles the format through nextFormat. The clickable is not tied to
            // active, so it works on an inactive field too.
            TextComposeDp(
                text = stringResource(state.format.titleRes()),
                modifier = Modifier
                    .clip(
                        RoundedCornerShape(dimensionResource(R.dimen._2gkdp)
                    ))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable(onClick = state::nextFormat)
                    .padding(
                        horizontal = dimensionResource(R.dimen._4gkdp),
                        vertical = dimensionResource(R.dimen._2gkdp)
                    ),
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Companion.Medium,
                fontSize = 12
            )
        }

        // The warning appears only in EM_MARINE format, and only while hasBytesOutsideEmMarine
        // reports true for the current uidHex.
        if (state.format == KeyInputFormat.EM_MARINE && state.uidHex.hasBytesOutsideEmMarine()) {
            TextComposeDp(
                text = stringResource(R.string.widget_key_format_em_truncated),
                color = MaterialTheme.colorScheme.error,
                modifier = Modifier.Companion.padding(top = dimensionResource(R.dimen._2gkdp), start = 16.dp),
                fontSize = 12
            )
        }
    }
}

/**
 * Alpha runs from 1 to 0 in 500 ms and then back in reverse, so one full blink takes 1000 ms.
 */
@Composable
private fun BlinkingCursor() {
    val cursorAlpha by rememberInfiniteTransition(label = "cursor").animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse),
        label = "cursorAlpha",
    )

    // The animated alpha is read inside the graphicsLayer block, so each frame updates only the
    // layer's drawing and does not recompose the Box.
    Box(
        modifier = Modifier
            .padding(start = 1.dp)
            .width(2.dp)
            .height(22.dp)
            .graphicsLayer { alpha = cursorAlpha }
            .background(MaterialTheme.colorScheme.primary),
    )
}

/**
 * Lays out, from top to bottom, the format selector, four rows of hex keys, and a bottom row with
 * comma, backspace and done. It reads and writes only the given state, plus onDone.
 */
@Composable
fun CVKeyKeyboard(
    modifier: Modifier = Modifier,
    state : KeyInputState,
    onDone: () -> Unit,
) {

    val haptic = LocalHapticFeedback.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(dimensionResource(R.dimen._3gkdp)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._3gkdp)),
        horizontalAlignment = Alignment.Start,
    ) {

        KeyFormatSelector(
            selected = state.format,
            onSelect = state::selectFormat,
        )

        // Each key's enabled flag and greyed text both come from isCharAllowed. Characters the
        // current format rejects stay visible but cannot be pressed.
        KEYBOARD_ROWS.forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._3gkdp)),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { char ->
                    KeyboardKey(
                        enabled = state.isCharAllowed(char),
                        onClick = {
                            if(state.input(char)) {
                                haptic.performHapticFeedback(HapticFeedbackType.Companion.TextHandleMove) }
                        }
                    ) {
                        KeyText(
                            s = char.toString(),
                            enabled = state.isCharAllowed(char)
                        )
                    }
                }
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen._3gkdp)),
            verticalAlignment = Alignment.Top,
        ) {
            // The comma key goes through the same isCharAllowed check as the hex keys, but gives
            // no haptic feedback.
            KeyboardKey(
                enabled = state.isCharAllowed(','),
                onClick = { state.input(',') }
            ) {
                KeyText(",", enabled = state.isCharAllowed(','))
            }
            // Enabled only while text is non-empty. A tap removes one character and always
            // vibrates. A long press calls clear and uses the stronger LongPress feedback.
            KeyboardKey(
                enabled = state.text.isNotEmpty(),
                onClick = {
                    state.backspace()
                    haptic.performHapticFeedback(HapticFeedbackType.Companion.TextHandleMove)
                },
                onLongClick = {
                    state.clear()
                    haptic.performHapticFeedback(HapticFeedbackType.Companion.LongPress)
                }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_backspace),
                    contentDescription = stringResource(R.string.widget_keyboard_backspace),
                    modifier = Modifier.Companion.size(22.dp),
                    tint = if (state.text.isNotEmpty()) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // Weight 2f against 1f for the other two keys splits the bottom row 1:1:2. This key is
            // always enabled and only calls onDone.
            KeyboardKey(
                weight = 2f,
                enabled = true,
                containerColor = MaterialTheme.colorScheme.primary,
                onClick = onDone,
            ) {}
        }
    }
}

/**
 * The RowScope receiver is what allows weight, so keys can only be placed inside a Row. A disabled
 * key ignores both tap and long press but keeps its container colour; the greyed look comes from
 * the content instead.
 */
@Composable
private fun RowScope.KeyboardKey(
    weight: Float = 1f,
    enabled: Boolean = true,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .weight(weight = weight)
            .height(48.dp)
            .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
            .background(containerColor)
            .combinedClickable(
                enabled = enabled,
                onLongClick = onLongClick,
                onClick = onClick
            ),
        contentAlignment = Alignment.Companion.Center,
    ) {
        content()
    }
}

/**
 * When enabled is false, the color argument is ignored and the text uses onSurfaceVariant at 50%
 * alpha.
 */
@Composable
private fun KeyText(
    s: String,
    enabled: Boolean = true,
    color: Color = MaterialTheme.colorScheme.onSurface
) = TextComposeDp(
    text = s,
    color = if(enabled)
        color else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = .5f),
    fontWeight = FontWeight.Companion.Medium,
    fontSize = 20
)


/**
 * Draws one equal-width segment per format, and a tap reports that format to onSelect. The
 * selected segment gets a primary background and white, medium-weight text.
 */
@Composable
private fun KeyFormatSelector(
    selected: KeyInputFormat,
    onSelect: (KeyInputFormat) -> Unit,
) {

    // entries follows declaration order, so a new KeyInputFormat adds a segment automatically. The
    // exhaustive when blocks in titleRes and hintRes then fail to compile until they handle the
    // new value.
    val formats = KeyInputFormat.entries

    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(dimensionResource(R.dimen._1gkdp)),
        horizontalArrangement = Arrangement.spacedBy((dimensionResource(R.dimen._1gkdp))),
        verticalAlignment = Alignment.Top,
    ) {

        formats.forEach { format ->
            val backgroundColor =
                if(format == selected) MaterialTheme.colorScheme.primary else Color.Companion.Transparent

            Box(modifier = Modifier.weight(1f)
                .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp)))
                .background(backgroundColor)
                .clickable { onSelect(format) }
                .padding(vertical = dimensionResource(R.dimen._4gkdp)),
                contentAlignment = Alignment.Center
            ) {
                TextComposeDp(
                    text = stringResource(format.titleRes()),
                    color =
                        if (format == selected) Color.White
                        else MaterialTheme.colorScheme.onSurface,
                    fontWeight = if (format == selected) FontWeight.Medium else FontWeight.Normal,
                    fontSize = 14
                )
            }
        }
    }
}

/**
 * Public because the field chip and the selector both label formats with it. Having no else branch
 * keeps every format explicitly mapped.
 */
fun KeyInputFormat.titleRes() : Int = when(this) {
    KeyInputFormat.HEX -> R.string.widget_key_format_hex
    KeyInputFormat.DECIMAL -> R.string.widget_key_format_decimal
    KeyInputFormat.EM_MARINE -> R.string.widget_key_format_em
}

/**
 * Gives the placeholder shown by the field while its text is empty and it is inactive.
 */
private fun KeyInputFormat.hintRes() : Int = when(this) {
    KeyInputFormat.HEX -> R.string.widget_key_format_hex_hint
    KeyInputFormat.DECIMAL -> R.string.widget_key_format_decimal_hint
    KeyInputFormat.EM_MARINE -> R.string.widget_key_format_em_hint
}

/**
 * A 4×4 grid holding each of 0–9 and A–F exactly once. Each inner list is one keypad row, drawn
 * left to right.
 */
private val KEYBOARD_ROWS = listOf(
    listOf('1', '2', '3', 'A'),
    listOf('4', '5', '6', 'B'),
    listOf('7', '8', '9', 'C'),
    listOf('D', '0', 'E', 'F'),
)

@Composable
fun PreviewCVKeyInput() {
    Z5RBTTheme(true) {

    }
}
