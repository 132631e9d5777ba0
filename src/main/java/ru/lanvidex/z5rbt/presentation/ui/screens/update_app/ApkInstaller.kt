/*
 * Starts the system package installer for a downloaded APK and, when the app may not yet install
 * packages, opens the most specific settings screen available so the user can grant that right.
 * canInstallPackages gates requestInstallPermission, and installApk expects the file to sit under
 * a path the FileProvider exposes.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.update_app

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import java.io.File

import ru.lanvidex.z5rbt.presentation.R

/**
 * Passes the APK as a content URI instead of a raw file path. The installer gets read access to
 * that URI through the intent flag.
 */
fun installApk(context: Context, apkFile: File) {
    // Получаем URI через FileProvider
    val apkUri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.provider", // authority должна совпадать с AndroidManifest
        apkFile
    )

    val installIntent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(apkUri, "application/vnd.android.package-archive")
        // Without this grant the installer could not read the content URI, because the app owns
        // it.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Флаг для запуска из не-Activity контекста.
        if (context !is Activity) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    // If no app handles the install intent, the user sees a short toast instead of a crash. Other
    // exceptions still propagate.
    try {
        context.startActivity(installIntent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, context.getString(R.string.update_app_installer_not_found), Toast.LENGTH_SHORT).show()
    }
}

/**
 * Returns at once when permission is already held. Otherwise it tries the settings intents from
 * most to least specific, and the outcome reaches the launcher's result callback.
 */
fun requestInstallPermission(context: Context, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    if (canInstallPackages(context)) return
    val packageUri = Uri.parse("package:${context.packageName}")

    val candidates: List<Intent> = listOf(
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri), // по пакету
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES),            // вообще
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri), // инфо о пакете
        Intent(Settings.ACTION_SETTINGS)                            // общие настройки
    )

    // launch throws ActivityNotFoundException when nothing matches. The break stops after the
    // first screen that opens, and if all four fail, nothing happens.
    for (intent in candidates) {
        try {
            launcher.launch(intent)
            break
        } catch (_: ActivityNotFoundException) {
            // пробуем следующий вариант
        }
    }
}
/**
 * True once the user has allowed this app to install packages.
 */
fun canInstallPackages(context: Context) = context.packageManager.canRequestPackageInstalls()
