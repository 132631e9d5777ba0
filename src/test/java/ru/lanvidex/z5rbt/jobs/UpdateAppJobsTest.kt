/*
 * Drives the update screen end to end under Robolectric against the host environment's mock
 * server, with its dispatcher wrapped to count and slow the APK requests. The first launch grants
 * installs from unknown sources through the settings screen's result, downloads with visible
 * progress, compares the cached copy byte for byte, checks the install intent and reads the saved
 * last download. The second launch clears the downloader's state first, then must offer install
 * again while the APK request count stays at 1.
 */
package ru.lanvidex.z5rbt.jobs

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lanvidex.z5rbt.domain.repository.DownloaderRepository
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import stubs.host.HostEnvironment

/** The app updates itself from the APK the server lists. */
@RunWith(RobolectricTestRunner::class)
class UpdateAppJobsTest {

    /**
     * An empty rule starts no activity of its own, so the test can start the app twice through
     * launchApp.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun newerApkDownloadsWithProgressInstallsAndIsRemembered() {
        val files = Files.createTempDirectory("apk").toFile()
        // 256 * 1024 = 262144 bytes whose values cycle through 0..255 (toByte wraps), so a lost,
        // doubled or reordered chunk fails the byte comparison below.
        val apk = File(files, "z5rbt-3.3.0.apk").apply { writeBytes(ByteArray(256 * 1024) { it.toByte() }) }
        val host = HostEnvironment(files).grantAll().signedIn()
        // A slow line for the APK, so its download takes long enough to be seen.
        val apkGets = java.util.concurrent.atomic.AtomicInteger()
        val server = host.server.server
        // The original dispatcher is captured before it is replaced; read after the assignment, it
        // would be the wrapper calling itself.
        val answers = server.dispatcher
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answers.dispatch(request).apply {
                if (request.path.orEmpty().contains("apkget")) {
                    apkGets.incrementAndGet()
                    // 32 KiB per 100 ms: the 256 KiB body takes 8 periods, about 0.8 s, long
                    // enough for a percentage other than 0 % to show.
                    throttleBody(32 * 1024, 100, TimeUnit.MILLISECONDS)
                }
            }
        }
        val packages = shadowOf(host.app.packageManager)
        try {
            compose.launchApp { ui ->
                val shadow = shadowOf(ui.activity)
                ui.waitRoute(Destinations.UPDATE_APP.route)

                // No install permission yet: the switch opens the system's screen for it.
                val installHeader = ui.str(R.string.update_app_install_header)
                ui.waitText(installHeader)
                compose.onNode(hasClickAction() and hasAnySibling(hasText(installHeader)), useUnmergedTree = true)
                    .performSemanticsAction(SemanticsActions.OnClick)
                compose.waitForIdle()
                val settings = shadow.nextStartedActivityForResult
                assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
                // Granted before the result is delivered, so any check the app makes on that
                // result already sees the permission.
                packages.setCanRequestPackageInstalls(true)
                shadow.receiveResult(settings.intent, Activity.RESULT_OK, null)

                ui.click(R.string.update_app_download)
                ui.waitText(ui.str(R.string.update_app_downloading))
                // Passes once some text contains "%" and none reads exactly "0 %", that is, once
                // progress has moved; the download need not be finished yet.
                compose.waitUntil(10_000) {
                    compose.onAllNodesWithText("%", substring = true).fetchSemanticsNodes().isNotEmpty() &&
                        compose.onAllNodesWithText("0 %").fetchSemanticsNodes().isEmpty()
                }
                ui.click(R.string.update_app_install)
                val downloaded = File(ui.activity.cacheDir, apk.name)
                assertArrayEquals(apk.readBytes(), downloaded.readBytes())
                // The install activity may start later than the click, so the test waits for it
                // before consuming it with nextStartedActivity.
                compose.waitUntil(5_000) { shadow.peekNextStartedActivity() != null }
                val install = shadow.nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, install.action)
                assertEquals("application/vnd.android.package-archive", install.type)
                // A content URI under the <package>.provider authority, path cache/<name>; the
                // read grant checked next lets the installer open it.
                assertEquals("content://${ui.activity.packageName}.provider/cache/${apk.name}", install.data.toString())
                assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
                // !! fails the test when no last download was saved.
                val last = runBlocking(Dispatchers.IO) { host.appStore().getLastDownload() }!!
                assertEquals("3.3.0", last.version)

                // Later: back to START without the update check, which goes on to the saved user's SCANNING.
                ui.click(R.string.update_app_postpone)
                ui.waitRoute(Destinations.SCANNING_ROUTE.route)
            }
            // The next start offers the update again; the remembered file is used, not downloaded again.
            // The downloader's state goes, as with a new process.
            runBlocking { host.singleton<DownloaderRepository>("provideDownloadManagerProvider").clearState() }
            compose.launchApp { ui ->
                ui.waitRoute(Destinations.UPDATE_APP.route)
                ui.click(R.string.update_app_download)
                ui.waitText(ui.str(R.string.update_app_install))
                // Still one request: the second start reached install without fetching the APK
                // again.
                assertEquals(1, apkGets.get())
            }
        } finally {
            // Runs even when an assertion fails: the host is closed first, then its temporary
            // directory is deleted.
            host.close()
            files.deleteRecursively()
        }
    }
}
