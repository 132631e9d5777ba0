/*
 * Holds the permission screen's snapshot of the Bluetooth and location service status, three
 * runtime permission grants, and a networkState flag that is passed to navigation.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission

data class PermissionState(
    val isBluetoothEnabled: Boolean,
    val isLocationEnabled: Boolean,
    val isBluetoothScanGranted: Boolean,
    val isBluetoothConnectGranted: Boolean,
    val isLocationPermissionGranted: Boolean,
    val networkState: Boolean
) {
    companion object {
        /**
         * Every flag starts as false, so isAllGranted is false until the first check.
         */
        fun initial() = PermissionState(
            isBluetoothEnabled = false,
            isLocationEnabled = false,
            isBluetoothScanGranted = false,
            isBluetoothConnectGranted = false,
            isLocationPermissionGranted = false,
            networkState = false
        )
    }

    /**
     * Needs all five service and permission flags; networkState has no effect here.
     */
    fun isAllGranted(): Boolean {
        return isBluetoothEnabled &&
                isLocationEnabled &&
                isBluetoothScanGranted &&
                isBluetoothConnectGranted &&
                isLocationPermissionGranted
    }

}
