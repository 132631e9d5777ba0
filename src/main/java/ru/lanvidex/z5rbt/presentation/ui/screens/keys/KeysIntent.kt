/*
 * Lists every action the keys screen can send as one sealed type, covering state updates,
 * configuration, toasts, refresh, paging, commands, disconnects and reading or saving keys through
 * files.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys

import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import ru.lanvidex.z5rbt.presentation.utils.UiText

sealed class KeysIntent {
	data class UpdateState(val state: SplashVS) : KeysIntent()
	data class OnStartConfiguration(val uuidDevice: String) : KeysIntent()
	data class ShowToast(val mes: UiText) : KeysIntent()
	data object Refresh : KeysIntent()
	data object ClearedToast : KeysIntent()
	data class OnSendCommand(val commandDeviceDto: CommandToDevice) : KeysIntent()
	data object DisconnectByDevice : KeysIntent()
	data object LoadNextPage : KeysIntent()
	
	/**
	 * deviceDto is nullable, so a file read may be requested with no device given.
	 */
	data class ReadKeysFromFile(
			val url: String,
			val deviceDto: DeviceDto?,
	) : KeysIntent()
	
	data object SaveKeysToFile : KeysIntent()
	data object ClearedFile : KeysIntent()
}
