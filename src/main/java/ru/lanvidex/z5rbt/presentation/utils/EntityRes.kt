/*
 * Turns numeric codes in key and access-control config DTOs into localized display text and
 * colors. Text lists come from string-array resources through stringList, cached per array id and
 * configuration. The extension functions index those lists with the DTO's code, and the config
 * ones fall back to the common error string when the code is null or out of range.
 */
package ru.lanvidex.z5rbt.presentation.utils

import androidx.annotation.ArrayRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.red
import ru.lanvidex.z5rbt.presentation.ui.theme.yellow

@Composable
fun keyTypes() = stringList(id = R.array.key_types)

@Composable
fun keyTargets() = stringList(id = R.array.key_targets)

@Composable
fun configAccessModes() = stringList(id = R.array.config_access_modes)

@Composable
fun configReaders() = stringList(id = R.array.config_readers)

@Composable
fun configLocks() = stringList(id = R.array.config_locks)

/**
 * Returns null, not the error string, when type lies outside the key_types array.
 */
@Composable
fun KeyDto.showedType() = keyTypes().getOrNull(index = type)

@Composable
fun KeyDto.showedTarget() = keyTargets().getOrNull(index = target)

@Composable
fun ACConfigDto.modeWorkText() = modeWork?.let { configAccessModes().getOrNull(index = it) }
    ?: stringResource(id = R.string.common_error)

@Composable
fun ACConfigDto.modeLockText() = if (lockForce) {
    // A forced lock overrides modeLock, so this text is shown whatever modeLock holds.
    stringResource(id = R.string.config_lock_force)
} else {
    modeLock?.let { configLocks().getOrNull(index = it) } ?: stringResource(id = R.string.common_error)
}

@Composable
fun ACConfigDto.modeReaderText() = modeReader?.let { configReaders().getOrNull(index = it) }
    ?: stringResource(id = R.string.common_error)

@Composable
private fun stringList(@ArrayRes id: Int): List<String> {
    val resources = LocalContext.current.resources
    val configuration = LocalConfiguration.current

    // Reload the array when the configuration (e.g. locale) changes
    return remember(id, configuration) { resources.getStringArray(id).toList() }
}

/**
 * Type 1 is yellow and 2 is red; every other value uses the theme's primary color.
 */
@Composable
fun keyTypeColor(type: Int) = when (type) {
    1 -> yellow
    2 -> red
    else -> MaterialTheme.colorScheme.primary
}
