package ru.lanvidex.z5rbt.presentation.ui.screens.permission

import androidx.compose.runtime.Composable
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.components.PermissionScreen

// Permission screen with the initial state and no-op callbacks
val permissionScreenContent: @Composable () -> Unit = {
    val state = PermissionState.initial()
    PermissionScreen(
        state = state,
        onNetworkStateClick = { },
        onLocationStateClick = { },
        onBluetoothStateClick = { },
        onSettingsClick = { }
    )
}
