package ru.lanvidex.z5rbt.presentation.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

/**
 * The runtime permissions the app checks (as PermissionVM does): Bluetooth scan and connect from
 * Android 12, fine location everywhere.
 */
private fun checkedPermissions(): List<String> = buildList {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        add(Manifest.permission.BLUETOOTH_SCAN)
        add(Manifest.permission.BLUETOOTH_CONNECT)
    }
    add(Manifest.permission.ACCESS_FINE_LOCATION)
}

val Context.isBluetoothEnabled: Boolean
    get() = (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true

/** GPS or network location is on (BLE scan results need one of them). */
val Context.isLocationEnabled: Boolean
    get() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

fun Context.hasAllPermissions(): Boolean = checkedPermissions().all {
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}

/** Asks for them; Android 12 grants fine location only when coarse is asked in the same request. */
fun requestPermissions(launcher: ActivityResultLauncher<Array<String>>) {
    launcher.launch((checkedPermissions() + Manifest.permission.ACCESS_COARSE_LOCATION).toTypedArray())
}

/**
 * Turns Bluetooth on. From Android 12 the system prompt needs BLUETOOTH_CONNECT, so that is asked
 * first (its launcher's result then calls [enableBluetooth]).
 */
fun Context.enableBle(
    enableLauncher: ActivityResultLauncher<Intent>,
    connectPermissionLauncher: ActivityResultLauncher<String>,
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
        PackageManager.PERMISSION_GRANTED
    ) {
        connectPermissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        enableBluetooth(enableLauncher)
    }
}

/** The system prompt that turns Bluetooth on. */
fun Context.enableBluetooth(launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
}

/** The system location settings (location cannot be turned on from an app). */
fun enableLocation(launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

/** This app's page in the system settings, where a permission denied for good can be granted. */
fun Context.openAppSettings(launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    )
}
