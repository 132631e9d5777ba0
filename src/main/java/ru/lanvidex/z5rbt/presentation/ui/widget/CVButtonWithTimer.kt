/*
 * Renders a button kept disabled for timer seconds, showing the seconds left in its label, then
 * enabled with primary colours and white text. A remembered counter and a counting flag drive it:
 * one coroutine decrements the counter and clears the flag, and label, colours and enabled state
 * all follow that flag.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

@Composable
fun CVButtonWithTimer(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    timer: Int = 5
) {
    // Seeded only once, so a later change to the timer argument is ignored by remember.
    val timerState = remember { mutableIntStateOf(timer) }
    val isEnableTimer = remember { mutableStateOf(true) }

    // Counts down once per second; the button stays disabled until the countdown ends
    if (isEnableTimer.value)

        // Keyed on Unit, so it starts only once; a timer of 0 or less skips the loop and enables
        // the button at once.
        LaunchedEffect(Unit) {
            while (timerState.intValue > 0) {
                delay(1000L)
                timerState.intValue--
            }
            isEnableTimer.value = false
        }

    val buttonText = if (isEnableTimer.value) "$text (${timerState.intValue})" else text
    val background =
        if (isEnableTimer.value) MaterialTheme.colorScheme.background
        else MaterialTheme.colorScheme.primary
    val contentColor =
        if (isEnableTimer.value) MaterialTheme.colorScheme.onSurface
        else Color.White

    CVButton(
        modifier = modifier,
        onClick = onClick,
        text = buttonText,
        color = background,
        textColor = contentColor,
        enabled = isEnableTimer.value.not()
    )
}
