/*
 * Shows the passage editor with its initial view state and callbacks that do nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit

import androidx.compose.runtime.Composable

val editPassageSample: @Composable () -> Unit = {
    EditPassage(
        vs = PassageEditVS.initial(),
        onBack = {  }, onOrderPassage = {  }, onMessage = {  })
}
