package ru.lanvidex.z5rbt.jobs

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import stubs.controller.StandInController
import stubs.controller.StandInGattShadow
import stubs.host.HostEnvironment

/**
 * Scanning, opening and managing controllers from the app's start: signed in, the server stand-in
 * (listing firmware 1.5.0), the local broker and stand-in controllers, through MainActivity and
 * the app's own screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGattShadow::class], qualifiers = "h891dp")
class ControllerJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val firmware: File = Files.createTempDirectory("fw").toFile().also { dir ->
        ZipOutputStream(File(dir, "z5rbt-1.5.0.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("z5rbt.json"))
            zip.write("""{"fm":"1.5.0","critical":0}""".toByteArray())
            zip.putNextEntry(ZipEntry("z5rbt.bin"))
            zip.write(ByteArray(512) { it.toByte() })
        }
    }

    private val host = HostEnvironment(firmware).grantAll().signedIn(USER, PASSWORD).pointBroker()
    private var scenario: ActivityScenario<MainActivity>? = null
    private lateinit var ui: AppScreen

    @After
    fun tearDown() {
        scenario?.close()
        host.close()
        firmware.deleteRecursively()
    }

    @Test
    fun scanSortsControllersIntoTabsRefreshesAndDropsTheSilent() {
        host.server.account(OTHER_USER, PASSWORD)
        val mine = mine()
        val free = host.controller("C0:FF:EE:00:00:02", "0A1B2C3D4E5F0002", "Back door", firmware = "1.5.0")
        val boot = host.controller("C0:FF:EE:00:00:03", "0A1B2C3D4E5F0003", "Gate", bootMode = true)
        val other = host.controller("C0:FF:EE:00:00:04", "0A1B2C3D4E5F0004", "Neighbour")
        link(boot.uuid)
        link(other.uuid, OTHER_USER)
        launch()

        // Mine: linked to this account, with the update mark on 1.4.2 and none shown in boot mode.
        ui.waitText(ui.str(R.string.scan_my_devices, 2))
        ui.waitText("Front door")
        assertShown("UUID: ${mine.uuid}", "MAC: ${mine.mac}", "v1.4.2", "Gate", "UUID: ${boot.uuid}", "BOOTLOAD", "v1.0.3")
        assertEquals(1, count(ui.str(R.string.common_has_update)))
        // Free: open to this account but linked to none; 1.5.0 is the newest, so no mark.
        ui.click(ui.str(R.string.scan_free_devices, 1))
        ui.waitText("Back door")
        assertShown("UUID: ${free.uuid}", "v1.5.0", ui.str(R.string.common_linked_connecting))
        assertEquals(0, count(ui.str(R.string.common_has_update)))
        // Others: linked to another account, so no access.
        ui.click(ui.str(R.string.scan_found_other_devices, 1))
        ui.waitText("UUID: ${other.uuid}")
        assertShown(ui.str(R.string.common_not_available_for_config))

        // Pulling the list down scans again: the name the server now holds is shown.
        host.callServer(USER, PASSWORD, "/api/setdevicename", "uid" to mine.uuid, "name" to "Porch")
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performTouchInput { swipeDown() }
        ui.waitText(ui.str(R.string.scan_my_devices, 2))
        ui.click(ui.str(R.string.scan_my_devices, 2))
        ui.waitText("Porch")

        // A controller that stops advertising drops out after 10 s unseen.
        free.close()
        ui.waitText(ui.str(R.string.scan_free_devices, 0), timeout = 20_000)
    }

    @Test
    fun aFreeControllerIsLinkedOpenedAndDisconnected() {
        val free = host.controller("C0:FF:EE:00:00:02", "0A1B2C3D4E5F0002", "Back door")
        launch()
        ui.click(ui.str(R.string.scan_free_devices, 1))
        ui.click(R.string.common_linked_connecting)

        // Linked on the server as the session comes up, after the secure handshake.
        ui.waitText(ui.str(R.string.dialog_header_linked))
        ui.click(R.string.common_ok)
        assertTrue(free.sessionUp)
        assertTrue(status(free.uuid).contains("\"linked\":true"))
        // Its info, the configuration read on connecting, the update banner and the four cards.
        ui.waitText("Electromagnetic")
        assertShown(
            "Back door", free.uuid, "1.4.2", "2", "Normal", "Auto", ui.str(R.string.device_do_update),
            ui.str(R.string.device_update), ui.str(R.string.device_configuration), ui.str(R.string.device_keys), ui.str(R.string.diagnostic_title),
        )
        assertEquals(0, count(ui.str(R.string.common_not_available_bootloader)))

        // Back asks to disconnect; confirming drops the link and returns to scanning, where the
        // controller is now one of mine.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        ui.waitText(ui.str(R.string.dialog_disconnect_header))
        ui.click(R.string.common_ok)
        ui.waitRoute(Destinations.SCANNING_ROUTE.route)
        ui.waitText(ui.str(R.string.scan_my_devices, 1))
        assertTrue(!free.isLinked)
    }

    @Test
    fun inBootloaderModeOnlyTheUpdateCardOpens() {
        val boot = host.controller("C0:FF:EE:00:00:03", "0A1B2C3D4E5F0003", "Gate", bootMode = true)
        link(boot.uuid)
        launch()
        ui.click(R.string.common_connecting)
        compose.waitUntil(30_000) { count(ui.str(R.string.common_not_available_bootloader)) == 3 }
        ui.click(R.string.device_configuration)
        ui.click(R.string.diagnostic_title)
        assertEquals(Destinations.DEVICE_INFO_ROUTE.route, ui.route())
        ui.click(R.string.device_update)
        ui.waitRoute(Destinations.UPDATE_ROUTE.route)
    }

    @Test
    fun aControllerIsRenamedSharedAndUnlinked() {
        val mine = openMine()

        // Renamed from the controller's menu: the server holds the name, the header shows it, and
        // so does the card once the controller is scanned again.
        clickIconBeside("Front door")
        ui.click(R.string.common_rename)
        compose.onNode(hasSetTextAction()).performTextReplacement("Porch")
        ui.click(R.string.common_save)
        compose.waitUntil(10_000) { status(mine.uuid).contains("\"name\":\"Porch\"") }
        ui.waitText("Porch")
        disconnect()
        ui.waitText("Porch")

        // Shared from the card's menu: an empty or malformed number is refused, a phone number
        // reaches the server, which opens the controller to that account.
        share("Porch", "", "No phone to share with.")
        share("Porch", "12ab", "12ab is not a phone number.")
        share("Porch", "+79001234567", "The device is shared with +79001234567.")
        host.server.account("+79001234567", PASSWORD)
        assertTrue(status(mine.uuid, "+79001234567").contains("\"access\":true"))

        // Unlinked from the card's menu: the controller moves to the free tab.
        clickIconBeside("Porch")
        ui.click(R.string.scan_unlink_device)
        ui.waitText(ui.str(R.string.scan_unlink_device_mess, "Porch"))
        ui.click(R.string.common_ok)
        waitToast(ui.str(R.string.msg_device_unlinked))
        ui.waitText(ui.str(R.string.scan_free_devices, 1))
        assertTrue(status(mine.uuid).contains("\"linked\":false"))
    }

    @Test
    fun theConfigurationIsReadChangedAndReadBack() {
        val mine = openMine()
        ui.click(R.string.device_configuration)
        ui.waitRoute(Destinations.CONFIG_ROUTE.route)

        // As the controller holds it: normal mode, electromagnetic lock, auto reader, 3.0 s, sound on.
        ui.waitText("3.0")
        assertShown("Normal", "Electromagnetic", "Auto")
        compose.onNode(isToggleable()).assertIsOn()

        clickIconBeside("Auto")
        ui.click("Wiegand")
        compose.onNode(hasSetTextAction()).performTextReplacement("4.5")
        compose.onNode(isToggleable()).performClick()
        ui.click(R.string.common_save)

        // Written, read back from the controller and shown.
        compose.waitUntil(15_000) { mine.read { state.config.toString() }.contains("\"ritf\":\"wieg\"") }
        assertEquals(
            """{"mode":"no","ritf":"wieg","ble_card":1,"ltype":"emg","otmt_01s":45,"bzr":0,"hmode":0,"hltype":0}""",
            mine.read { state.config.toString() },
        )
        // The controller's screen shows what the controller answered to the read that follows.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        ui.waitRoute(Destinations.DEVICE_INFO_ROUTE.route)
        ui.waitText("Wiegand")
    }

    @Test
    fun diagnosticsRefreshAndABrokerLossEndsTheSession() {
        val mine = openMine()
        ui.click(R.string.diagnostic_title)

        ui.waitText("12.1 В")
        assertShown("45.0 мA", ui.str(R.string.diagnostic_jumper_none))
        assertEquals(2, count(ui.str(R.string.diagnostic_closed)))
        // The screen asks again every 2 s and shows what the controller reports now.
        mine.read {
            state.supplyMv = 11_800
            state.doorOpen = true
        }
        ui.waitText("11.8 В", timeout = 6_000)
        assertShown("350.0 мA", ui.str(R.string.diagnostic_open))

        // Without the broker the no-internet dialog shows; leaving it ends the session.
        host.broker.close()
        ui.waitText(ui.str(R.string.network_not_available_full))
        ui.click(R.string.common_exit)
        ui.waitRoute(Destinations.SCANNING_ROUTE.route)
        compose.waitUntil(10_000) { !mine.isLinked }
        // Scanned again, the controller cannot be opened while the broker is down.
        ui.click(R.string.common_not_available)
        assertEquals(Destinations.SCANNING_ROUTE.route, ui.route())
    }

    // ---- setting

    /** A controller linked to the signed-in account. */
    private fun mine(): StandInController =
        host.controller("C0:FF:EE:00:00:01", "0A1B2C3D4E5F0001", "Front door").also { link(it.uuid) }

    private fun link(uuid: String, email: String = USER) {
        val answer = host.callServer(email, PASSWORD, "/api/linkdevice", "uid" to uuid)
        assertTrue(answer, answer.contains("\"code\":0"))
    }

    /** The server's answer on [uuid] for [email]: {"aeskey", "access", "name", "linked"}. */
    private fun status(uuid: String, email: String = USER) = host.callServer(email, PASSWORD, "/api/getdevicestatus", "uid" to uuid)

    /** Starts the app and waits for the scanning screen. */
    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java).also { ui = AppScreen(compose, it, 30_000) }
        ui.waitRoute(Destinations.SCANNING_ROUTE.route)
    }

    /**
     * Starts the app with a controller of mine, taps its card's connect button and waits until the
     * controller's screen shows its configuration.
     */
    private fun openMine(): StandInController = mine().also {
        launch()
        ui.click(R.string.common_connecting)
        ui.waitRoute(Destinations.DEVICE_INFO_ROUTE.route)
        ui.waitText("Electromagnetic")
        compose.waitUntil(10_000) { count(ui.str(R.string.device_connecting_to, "ES_Z5R_BT")) == 0 }
    }

    // ---- screen

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun assertShown(vararg texts: String) {
        val shown = ui.texts()
        texts.forEach { assertTrue("\"$it\" not in $shown", it in shown) }
    }

    /** The clickable icon at the right end of the row that shows [text]. */
    private fun clickIconBeside(text: String) {
        ui.waitText(text)
        val row = compose.onAllNodesWithText(text, useUnmergedTree = true).onFirst().fetchSemanticsNode().boundsInRoot
        val icon = compose.onAllNodes(hasClickAction() and hasContentDescription("")).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in row.top..row.bottom }
            .maxBy { it.boundsInRoot.left }
        compose.onNode(SemanticsMatcher("node ${icon.id}") { it.id == icon.id }).performClick()
        compose.waitForIdle()
    }

    private fun waitToast(text: String) = compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == text }

    /** Back from the controller's screen, then the disconnect dialog's OK. */
    private fun disconnect() {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        ui.click(R.string.common_ok)
        ui.waitRoute(Destinations.SCANNING_ROUTE.route)
    }

    /** Shares [name] from its card's menu with [phone] and waits for the server's [answer]. */
    private fun share(name: String, phone: String, answer: String) {
        clickIconBeside(name)
        ui.click(R.string.scan_share_device)
        ui.waitText(ui.str(R.string.dialog_share_header))
        compose.onNode(hasSetTextAction()).performTextReplacement(phone)
        ui.click(R.string.common_save)
        waitToast(answer)
    }

    companion object {
        const val USER = "user@mail.test"
        const val OTHER_USER = "other@mail.test"
        const val PASSWORD = "secret1"
    }
}
