package ru.lanvidex.z5rbt.presentation.functions

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Takes over the system back while composed: when key1 holds true, back calls onExit, else
 * onBackPress (the same rule as BackPressedHandler). The value is read at the press.
 */
@Composable
fun CustomBackPressedHandler(
    key1: MutableState<Boolean>,
    onBackPress: () -> Unit,
    onExit: () -> Unit,
) {
    BackHandler {
        if (key1.value) onExit() else onBackPress()
    }
}
