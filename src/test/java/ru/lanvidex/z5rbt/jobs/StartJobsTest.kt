/*
 * Checks how the app chooses its first screen. One test saves a theme and key format before
 * launch, then checks that the splash view model exposes them once the scan route is reached and
 * the network and broker report connected. Another calls CheckLogicUseCase directly, changing host
 * state step by step and asserting the StartLogicDto each state yields. The third drives the
 * permission screen, answering by hand each system request the activity starts, until AUTH is
 * shown.
 */
package ru.lanvidex.z5rbt.jobs

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertIsDisplayed
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.domain.entity.StartLogicDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.repository.SettingsRepository
import ru.lanvidex.z5rbt.domain.usecase.settings.CheckLogicUseCase
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import stubs.host.HostEnvironment

/** The start decides the first screen; the permission screen leads on to AUTH. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * use closes the host when the test ends, whether it passes or fails.
     */
    @Test
    fun savedUserStartsOnScanningWithThemeKeyFormatAndIndicators() = HostEnvironment().grantAll().pointBroker().signedIn().use { host ->
        runBlocking {
            // Saved before launch, so the start has to read them from the store.
            host.appStore().saveThemeMode(AppThemeMode.DARK)
            host.appStore().saveKeyFormat(KeyInputFormat.DECIMAL)
        }
        compose.launchApp { ui ->
            val activity = ui.activity
            ui.waitRoute(Destinations.SCANNING_ROUTE.route)
            // Waits up to 20 s until the network is up and the broker reports CONNECTED.
            compose.waitUntil(20_000) {
                activity.splashViewModel.state.value.let { it.network && it.broker == StatusConnectedDto.CONNECTED }
            }
            assertFalse("the splash is released", activity.splashViewModel.isSplashShow.value)
            assertEquals(AppThemeMode.DARK, activity.splashViewModel.themeMode.value)
            assertEquals(KeyInputFormat.DECIMAL, activity.splashViewModel.keyFormat.value)
            compose.onNodeWithText(ui.str(R.string.widget_header_internet)).assertIsDisplayed()
            compose.onNodeWithText(ui.str(R.string.widget_header_cloud)).assertIsDisplayed()
        }
    }

    @Test
    fun checkLogicRoutes() {
        val files = Files.createTempDirectory("apk").toFile()
        val host = HostEnvironment(files)
        try {
            // The repository is taken from the host by its provider name, so the use case sees the
            // same state the host changes.
            val check = CheckLogicUseCase(host.singleton<SettingsRepository>("provideSettingsRepositoryProvider"))
            // Runs execute on the IO dispatcher and blocks for the answer; update defaults to
            // true.
            fun route(update: Boolean = true) = runBlocking(Dispatchers.IO) { check.execute(update) }

            // The steps build on each other: without permissions the start goes to
            // NavigatePermission, after grantAll to NavigateLogin(true), and once signed in to
            // NavigateHome.
            assertEquals(StartLogicDto.NavigatePermission, route())
            host.grantAll()
            assertEquals(StartLogicDto.NavigateLogin(true), route())
            host.signedIn("user@mail.test", "secret1")
            assertEquals(StartLogicDto.NavigateHome, route())
            // An apk file in the folder makes the start offer a download; both version and file
            // name come from that file name.
            File(files, "z5rbt-3.3.0.apk").writeBytes(ByteArray(10))
            val download = route() as StartLogicDto.NavigateToDownload
            assertEquals("3.3.0", download.updateInfoDto.version)
            assertEquals("z5rbt-3.3.0.apk", download.updateInfoDto.fileName)
            // The same state with update set to false skips the offer and goes home.
            assertEquals("postponed: no update offered", StartLogicDto.NavigateHome, route(update = false))
            // Changing the server's password makes the saved credentials fail, so the start falls
            // back to login.
            host.server.account("user@mail.test", "changed")
            assertEquals("a saved user the server refuses logs in again", StartLogicDto.NavigateLogin(true), route(update = false))

            // With no active network the login flag turns false, where it was true in every
            // earlier login case.
            shadowOf(host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            assertEquals(StartLogicDto.NavigateLogin(false), route())
        } finally {
            host.close()
            files.deleteRecursively()
        }
    }

    @Test
    fun permissionScreenTurnsEverythingOnAndGoesToAuth() = HostEnvironment().use { host ->
        val locationManager = shadowOf(host.app.getSystemService(LocationManager::class.java))
        // Both location providers start off so the screen has location left to turn on.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        compose.launchApp { ui ->
            val shadow = shadowOf(ui.activity)
            // The activities started for a result, past the permission requests' own intents.
            fun started(action: String) = generateSequence { shadow.nextStartedActivityForResult }
                .first { it.intent.action == action }
            // The system's permission dialog: the permissions asked for are granted; returns their names.
            fun allowRequested(): List<String> {
                // Grants every permission the request names, then returns the result with all
                // entries PERMISSION_GRANTED, as the system dialog would.
                val request = started(REQUEST_PERMISSIONS)
                val names = request.intent.getStringArrayExtra(PERMISSION_NAMES)!!
                shadowOf(host.app).grantPermissions(*names)
                shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent()
                    .putExtra(PERMISSION_NAMES, names)
                    .putExtra(PERMISSION_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
                return names.toList()
            }
            ui.waitRoute(Destinations.PERMISSION.route)
            ui.waitText(ui.str(R.string.permission_ble_scan))

            // Bluetooth: the switch asks for BLUETOOTH_CONNECT first, then the system prompt turns it on.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("Bluetooth")), useUnmergedTree = true).performClick()
            compose.waitForIdle()
            // Only BLUETOOTH_CONNECT is asked for at this step.
            assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT), allowRequested())
            compose.waitForIdle()
            val enable = started(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The adapter is enabled before the result is delivered, so the screen sees Bluetooth
            // on when it handles the result.
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
            shadow.receiveResult(enable.intent, Activity.RESULT_OK, null)

            // Location: the switch opens the system's location settings.
            compose.onNode(hasClickAction() and hasAnySibling(hasText(ui.str(R.string.permission_location_header))), useUnmergedTree = true).performClick()
            compose.waitForIdle()
            val location = started(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // GPS is turned on before the result returns, so the location check passes.
            locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadow.receiveResult(location.intent, Activity.RESULT_OK, null)

            // The runtime permissions: "Continue" asks for the rest; granted, the screen goes on.
            ui.click(R.string.common_continue)
            compose.waitForIdle()
            // The rest of the runtime permissions, BLUETOOTH_SCAN among them, are asked for by
            // Continue.
            assertTrue(Manifest.permission.BLUETOOTH_SCAN in allowRequested())
            ui.waitRoute(Destinations.AUTH.route)
            ui.waitText(ui.str(R.string.auth_enter))
            assertEquals(Destinations.AUTH.route, ui.route())
        }
    }

    /**
     * The action and extras of the platform's runtime-permission request intent, used to find and
     * answer it.
     */
    private companion object {
        const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
