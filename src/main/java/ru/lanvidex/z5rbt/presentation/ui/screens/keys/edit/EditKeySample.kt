/*
 * Renders the key editor with fixed inputs: a key entity built from -1, the initial keys view
 * state and callbacks that do nothing.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysVS

/**
 * The working flag is remembered across recompositions and starts false.
 */
val editKeySample: @Composable () -> Unit = {
    val isWorking = remember { mutableStateOf(false) }
    EditKey(
        modifier = Modifier, isWorking = isWorking, dto = KeyDto(-1),
        vs = KeysVS.initial(),
        onKeyChanged = {  }, onKeyAdd = {  }, onActivate = {  }, onBack = {  })
}
