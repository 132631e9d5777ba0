/*
 * Lists the events the permission screen sends to its view model: one asks for a full permission
 * check from a Context, and the others each carry a single new Bluetooth, location or permission
 * flag.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission

import android.content.Context

sealed class PermissionIntent {
    data class CheckPermissions(val context: Context) : PermissionIntent()
    data class UpdateBluetoothState(val boolean: Boolean) : PermissionIntent()
    data class UpdateLocationState(val boolean: Boolean) : PermissionIntent()
    data class UpdateBluetoothScanPermission(val boolean: Boolean) : PermissionIntent()
    data class UpdateBluetoothConnectPermission(val boolean: Boolean) : PermissionIntent()
    data class UpdateLocationPermission(val boolean: Boolean) : PermissionIntent()
}
