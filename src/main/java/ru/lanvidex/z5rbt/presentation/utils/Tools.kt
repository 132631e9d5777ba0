/*
 * Reports whether the package manager allows this app to request package installs.
 */
package ru.lanvidex.z5rbt.presentation.utils

import android.content.Context

fun isInstallPermissionGranted(context: Context): Boolean {
    return context.packageManager.canRequestPackageInstalls()
}
