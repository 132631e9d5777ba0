package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

import ru.lanvidex.z5rbt.data.utils.extensional.hexToKeyInput
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat

/* ---------- формат ключей ---------- */
val LocalKeyFormat = staticCompositionLocalOf { KeyInputFormat.HEX }

/* ---------- преобразование хранимой строки ---------- */
@Composable
fun String.toKeyDisplay(): String =
    this.hexToKeyInput(LocalKeyFormat.current)
        .ifEmpty { this }
