/*
 * Registers a back-press callback with the current dispatcher. At each press it reads the exit
 * flag and runs either the exit handler or the ordinary back handler.
 */
package ru.lanvidex.z5rbt.presentation.functions

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun BackPressedHandler(
    onExitHandler: () -> Unit,
    onBackPressedCallBack: () -> Unit,
    exit: MutableState<Boolean>,
    enable: Boolean = true,
) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // remember keeps a single callback across recompositions, so enable and both lambdas are
    // captured from the first composition only. exit is still read live through its MutableState.
    val backCallback = remember {
        object : OnBackPressedCallback(enable) {
            override fun handleOnBackPressed() {
                // Removing itself first makes the callback fire once.
                this.remove()
                if (exit.value) onExitHandler() else onBackPressedCallBack()
            }
        }
    }
    DisposableEffect(onBackPressedDispatcher) {
        onBackPressedDispatcher?.addCallback(backCallback)
        // Unregisters the callback when the composable leaves or the dispatcher changes.
        onDispose { backCallback.remove() }
    }

}
