package ru.lanvidex.z5rbt.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.lanvidex.z5rbt.presentation.R
import stubs.controller.StandInController
import stubs.controller.StandInGattShadow
import stubs.host.HostEnvironment

/**
 * Job 23, a controller's firmware update, from the program's start: a signed-in user opens a linked
 * stand-in controller with firmware 1.4.2 while the server lists 1.5.0, then its update screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGattShadow::class])
class FirmwareJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var host: HostEnvironment
    private lateinit var controller: StandInController

    @Test
    fun theServersFirmwareIsDownloadedAndTheControllerUpdatedToIt() = onUpdateScreen(chunks = 3) {
        // Throttles the download so it spans several progress updates; otherwise it could end
        // before any partial percentage is shown and the check on seen below would fail.
        host.server.downloadBytesPer100Ms = 200
        val seen = mutableSetOf<String>()
        click(R.string.common_load)
        waitShown("the firmware loaded", seen) { str(R.string.update_press_update) in it }
        assertTrue("download progress: $seen", str(R.string.update_downloading) in seen)
        // The pattern takes 1 to 99 followed by " %", so neither 0 % nor 100 % counts as a partial
        // download.
        assertTrue("a part downloaded: $seen", seen.any { Regex("[1-9]\\d? %").matches(it) })
        val info = texts()
        // With chunks = 3 the firmware binary is 230 * 3 = 690 bytes, shown as "690 B"; 1.4.2 is
        // the controller's firmware, while 1.5.0 and 2030-01-01 come from the zip's json.
        for (shown in listOf("1.4.2", "1.5.0", "690 B", "2030-01-01")) assertTrue("$shown in $info", shown in info)

        click(R.string.common_refresh)
        click(R.string.common_ok)
        waitShown("the new version in the list", seen) { "v1.5.0" in it && str(R.string.common_connecting) in it }
        // Processing and finished only show while the upload runs, so they are checked in seen
        // rather than on the final screen.
        for (stage in listOf(R.string.update_processing, R.string.update_finished)) assertTrue("${str(stage)} in $seen", str(stage) in seen)
        assertTrue("no update offered now", str(R.string.common_has_update) !in texts())
        // The controller must report the new version and have left boot mode.
        assertEquals("1.5.0" to false, controller.read { state.firmware to state.bootMode })
    }

    @Test
    fun stoppingARunningUpdateLeavesTheControllerOnItsFirmware() = onUpdateScreen(chunks = 40) {
        click(R.string.common_load)
        click(R.string.common_refresh)
        click(R.string.common_ok)
        waitShown("the update running") { str(R.string.update_processing) in it }
        click(R.string.common_cancel)
        waitShown("the stop dialog") { str(R.string.update_reset_header) in it }
        compose.mainClock.advanceTimeBy(6_000) // the confirm button's countdown
        click(R.string.common_ok)
        waitShown("the stop") { str(R.string.update_load_file) in it }
        compose.waitUntil(10_000) { !controller.read { state.uploading } }
        // A stopped update leaves the controller in boot mode, still on its old 1.4.2 firmware.
        assertEquals(true to "1.4.2", controller.read { state.bootMode to state.firmware })
    }

    @Test
    fun aPickedFileThatIsNoFirmwareZipIsRefused() = onUpdateScreen(chunks = 1) {
        val dir = File(activity.cacheDir, "picked").apply { mkdirs() }
        pick(File(dir, "notes.txt").apply { writeText("not firmware") })
        // For a full second the screen must keep showing the load-file prompt, meaning the text
        // file was not taken; the zip below is checked the same way.
        holds(1_000) { str(R.string.update_load_file) in it }
        pick(zip(File(dir, "photos.zip"), "photo.jpg" to ByteArray(100)))
        holds(1_000) { str(R.string.update_load_file) in it }
        // A firmware zip picked the same way is taken.
        pick(zip(File(dir, "fw.zip"), "fw.json" to """{"fm":"1.6.1","release":"2031-02-03"}""".toByteArray(), "fw.bin" to ByteArray(10)))
        waitShown("the picked firmware") { str(R.string.update_press_update) in it && "1.6.1" in it && "2031-02-03" in it }
    }

    /** The start, the controller opened from the scan list, then its update screen; [job] runs there. */
    private fun onUpdateScreen(chunks: Int, job: AppScreen.() -> Unit) {
        // The zip written here goes to the host as its file directory; its name and json carry
        // version 1.5.0, newer than the controller's 1.4.2.
        val files = Files.createTempDirectory("fw").toFile()
        zip(
            File(files, "z5rbt-1.5.0.zip"),
            "z5rbt-1.5.0.json" to """{"fm":"1.5.0","release":"2030-01-01"}""".toByteArray(),
            "z5rbt-1.5.0.bin" to Random(chunks).nextBytes(230 * chunks),
        )
        host = HostEnvironment(files).grantAll().signedIn()
        try {
            // Firmware 1.4.2 is older than the zip's 1.5.0, which the first test relies on when it
            // expects no update offered after the upload.
            controller = host.controller("C0:FF:EE:00:00:01", UUID, "Door 1", firmware = "1.4.2")
            host.linked(UUID).pointBroker()
            compose.launchApp(60_000) { ui ->
                ui.click(R.string.common_connecting)
                val connecting = ui.str(R.string.common_connecting_to, StandInController.NAME)
                ui.waitShown("the controller connected") { ui.str(R.string.device_update) in it && connecting !in it }
                ui.click(R.string.device_update)
                ui.waitShown("the update screen") { ui.str(R.string.update_load_file) in it }
                ui.job()
            }
        } finally {
            host.close()
        }
    }

    /**
     * The document picker from the screen's menu, answered with [file]. As a file URI: Robolectric on
     * Java 17 cannot close a provider's ParcelFileDescriptor without java.io opened to it.
     */
    private fun AppScreen.pick(file: File) {
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performClick()
        click(R.string.update_load_from_file)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Waits until [done] holds for the screen's texts; every text shown meanwhile goes to [seen]. */
    private fun AppScreen.waitShown(what: String, seen: MutableSet<String>? = null, done: (List<String>) -> Boolean) =
        waitFor(what) { texts().also { seen?.addAll(it) }.let(done) }

    /** [condition] holds for the screen's texts all through [ms]. */
    private fun AppScreen.holds(ms: Long, condition: (List<String>) -> Boolean) {
        // Runs on wall-clock time rather than the compose clock, sampling the screen about every
        // 50 ms for the real duration; any single failing sample fails the test.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            compose.waitForIdle()
            val now = texts()
            assertTrue("$now", condition(now))
            Thread.sleep(50)
        }
    }

    private fun zip(file: File, vararg entries: Pair<String, ByteArray>): File {
        ZipOutputStream(file.outputStream()).use { zip ->
            for ((name, bytes) in entries) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(bytes)
            }
        }
        return file
    }

    private companion object {
        const val UUID = "0A1B2C3D4E5F0001"
    }
}
