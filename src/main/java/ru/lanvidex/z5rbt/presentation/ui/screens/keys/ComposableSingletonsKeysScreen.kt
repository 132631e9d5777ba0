/*
 * Renders the keys list from a fixed state holding two keys, with inert callbacks and fresh
 * remembered flags, so the list can be shown without a live data source.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.components.KeysListScreen

/**
 * Each remember keeps its flag or selected key across recompositions, and KeyDto() built from its
 * defaults serves as the empty initial selection.
 */
val lambda1: @Composable () -> Unit = {
	val vs = KeysVS.initial().copy(
			keys = listOf(
					KeyDto(3, accessProfile = "220", channel = 2, keyType = 2),
					KeyDto(4, accessProfile = "240", channel = 2, keyType = 0)
			)
	)
	val isRefreshing = remember { mutableStateOf(false) }
	val selectedKeyDto = remember { mutableStateOf(KeyDto()) }
	val isRefreshKeys = remember { mutableStateOf(false) }
	KeysListScreen(
			modifier = Modifier,
			vs = vs,
			isRefreshing = isRefreshing,
			selectedKeyDto = selectedKeyDto,
			onClickItem = {},
			sendIntent = { },
			isRefreshKeys = isRefreshKeys,
	)
}
