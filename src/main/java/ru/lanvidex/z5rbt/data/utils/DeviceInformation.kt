/*
 * Collects build, display and permission facts about the phone and the app into an AndroidDevice.
 * getDeviceInformation reads static Build fields and the display metrics of the given context. It
 * also asks the package manager which requested permissions are granted.
 */
package ru.lanvidex.z5rbt.data.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import ru.lanvidex.z5rbt.data.BuildConfig
import ru.lanvidex.z5rbt.data.entity.settings.AndroidDevice

/**
 * The phone and app facts written as the "device" block of logs.json. permission lists every
 * permission the app requests, each as "NAME: granted" or "NAME: denied".
 */
fun getDeviceInformation(context: Context): AndroidDevice {
    // Display values come from the given context's resources and are stored as strings, so a
    // density of 2.75 becomes "2.75".
    val metrics = context.resources.displayMetrics
    return AndroidDevice(
        versionName = BuildConfig.APP_VERSION,
        appName = BuildConfig.APK_NAME,
        androidVersion = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
        brand = Build.BRAND,
        device = Build.DEVICE,
        model = Build.MODEL,
        density = metrics.density.toString(),
        densityDpi = metrics.densityDpi.toString(),
        heightPx = metrics.heightPixels.toString(),
        widthPx = metrics.widthPixels.toString(),
        board = Build.BOARD,
        bootloader = Build.BOOTLOADER,
        hardware = Build.HARDWARE,
        host = Build.HOST,
        manufacturer = Build.MANUFACTURER,
        permission = getPermissions(context),
    )
}

private fun getPermissions(context: Context): List<String> {
    val info: PackageInfo =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
    // An app that requests no permissions has a null array here, which gives an empty list.
    val names = info.requestedPermissions ?: return emptyList()
    val flags = info.requestedPermissionsFlags
    // Flags sit at the same index as their names. Without a flags array, every permission is
    // reported as denied.
    return names.mapIndexed { i, name ->
        val granted = flags != null &&
                (flags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
        "$name: ${if (granted) "granted" else "denied"}"
    }
}
