package ru.lanvidex.z5rbt.jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import java.io.ByteArrayOutputStream
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.presentation.R
import stubs.controller.StandInController
import stubs.controller.StandInGattShadow
import stubs.host.HostEnvironment

/**
 * A controller's keys, from the program's start: signed in, the broker pointed at the local one, a
 * stand-in controller linked to the user opened from the scan list, then its keys screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGattShadow::class], qualifiers = "w400dp-h900dp")
class KeysJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var host: HostEnvironment

    @Test
    fun theControllersKeysAreCountedReadAndListedPageByPage() = withKeysScreen(stored = CODES) { controller ->
        val codes = CODES
        // List: the controller's count is asked on opening; the phone holds no key yet (the empty state).
        waitText("25/1000", substring = true)
        waitText(keys(0))
        waitText(str(R.string.keys_empty_list))

        // Read: every key package is fetched and stored; the list pages in from the database, 20 a page,
        // the next page once scrolled to the end.
        readFromController()
        waitText(keys(25))
        assertEquals(codes, storedKeys().map { it.uid.uppercase() }.sorted())
        waitText(codes[0])
        val list = compose.onNode(hasScrollToIndexAction())
        list.performScrollToIndex(19)
        compose.waitUntil(20_000) { runCatching { list.performScrollToKey(codes[24]) }.isSuccess }
        waitText(codes[24])

        // Refresh: read again after the controller lost a key; the list is read anew without it.
        controller.read { state.keys.remove(codes[0]) }
        readFromController()
        waitText(keys(24))
        compose.waitUntil(20_000) {
            runCatching { list.performScrollToIndex(0) }
            compose.onAllNodesWithText(codes[1]).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodesWithText(codes[0]).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun aKeyIsAddedChangedRenamedAndRemoved() = withKeysScreen(KeyInputFormat.DECIMAL) { controller ->
        val types = activity.resources.getStringArray(R.array.key_types)
        val targets = activity.resources.getStringArray(R.array.key_targets)
        val title = str(R.string.keys_add_key_title)
        // Add: an EM-Marine code without its number is no key and is refused, the editor stays;
        // the code is then typed in decimal (the keypad opens in HEX, its format is picked on it),
        // and the list shows it in the settings' format (decimal).
        fab()
        click(R.string.widget_key_format_hex_hint)
        click(R.string.widget_key_format_em)
        "12".forEach { click(it.toString()) }
        compose.onNode(hasSetTextAction()).performTextInput("Front door")
        choose(str(R.string.keys_key_type), types[1])
        choose(targets[0], targets[2])
        save()
        waitText(title)
        assertTrue(controller.read { state.keys.isEmpty() })
        click("[00 00 00] 12")
        click(R.string.widget_key_format_decimal)
        "2587".forEach { click(it.toString()) }
        compose.onNode(hasSetTextAction()).performClick()
        save()
        waitText("Front door")
        waitText("2587")
        assertEquals(mapOf("00000000000A1B" to (MASTER or BOTH)), controller.read { state.keys.toMap() })

        // Change: the new target reaches the controller and the list (the two-coloured icon of a key
        // for both goes); opened again, the editor shows it.
        click("Front door")
        waitText(str(R.string.keys_change_key_title))
        choose(targets[2], targets[1])
        save()
        compose.waitUntil(20_000) { controller.read { state.keys["00000000000A1B"] } == (MASTER or BLE) }
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Top start icon").fetchSemanticsNodes().isEmpty() }
        click("Front door")
        waitFor("${targets[1]} to pick") { compose.onAllNodes(hasText(targets[1]) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }

        // Rename: only the name changes, in the database and the list; the controller keeps the key.
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("Back door")
        save()
        waitText("Back door")
        assertEquals(listOf("Back door" to 1), storedKeys().map { it.name to it.target })
        assertEquals(mapOf("00000000000A1B" to (MASTER or BLE)), controller.read { state.keys.toMap() })

        // Remove: confirmed in its dialog, the key is gone from the controller, the database and the list.
        trash("Back door")
        click(R.string.common_ok)
        waitText(str(R.string.keys_empty_list))
        compose.waitUntil(20_000) { controller.read { state.keys.isEmpty() } && storedKeys().isEmpty() }
    }

    @Test
    fun keysImportedFromAFileAreWrittenExportedAndCleared() = withKeysScreen { controller ->
        // The documents the user picks: a content URI each, as the system's picker hands them out.
        val picked = Uri.parse("content://documents.test/picked.csv")
        val saved = Uri.parse("content://documents.test/saved.csv")
        val savedBytes = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).apply {
            registerInputStream(
                picked,
                "uid,type,target,name\nA1B2C3D4,1,2,Gate, north\nnot-a-key,0,0,Bad\n0102030405,0,0,Desk\nFF00AA,2,1,Lost\n"
                    .byteInputStream(),
            )
            registerOutputStream(saved, savedBytes)
        }
        // Import: the file picked through the document picker is read and its keys listed; the bad
        // line is logged and left out.
        menu()
        click(R.string.keys_menu_load_file)
        click(R.string.common_ok)
        answerPicker(Intent.ACTION_OPEN_DOCUMENT, picked)
        waitText("Gate, north")
        waitText(keys(3))
        assertTrue(ShadowLog.getLogsForTag("Z5RBT").any { it.msg.contains("malformed line 3: not-a-key,0,0,Bad") })

        // Write: the controller then holds exactly the listed keys.
        menu()
        click(R.string.keys_menu_write)
        waitText("3/1000", substring = true)
        assertEquals(
            mapOf("000000A1B2C3D4" to (MASTER or BOTH), "00000102030405" to READER, "00000000FF00AA" to (BLOCKING or BLE)),
            controller.read { state.keys.toMap() },
        )

        // Export: "keys<uuid>.csv" is offered through the save-as picker and holds the listed keys.
        menu()
        click(R.string.keys_menu_save_file)
        val title = answerPicker(Intent.ACTION_CREATE_DOCUMENT, saved).getStringExtra(Intent.EXTRA_TITLE)
        assertEquals("keys$UUID.csv", title)
        compose.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == str(R.string.keys_file_saved) }
        assertEquals(
            listOf("uid,type,target,name", "00000000FF00AA,2,1,Lost", "000000A1B2C3D4,1,2,Gate, north", "00000102030405,0,0,Desk"),
            savedBytes.toString(Charsets.UTF_8).lines().filter { it.isNotEmpty() }.let { listOf(it[0]) + it.drop(1).sorted() },
        )

        // Clear: confirmed in its dialog (its button counts down first), the controller and the list are empty.
        menu()
        click(R.string.keys_menu_remove)
        click(R.string.common_ok)
        waitText(str(R.string.keys_empty_list))
        waitText("0/1000", substring = true)
        assertEquals(emptyMap<String, Int>(), controller.read { state.keys.toMap() })
    }

    // ---- the app around the jobs

    /** Runs [job] on the keys screen of a controller holding the keys [stored] (for the reader). */
    private fun withKeysScreen(
        format: KeyInputFormat = KeyInputFormat.HEX, stored: List<String> = emptyList(), job: AppScreen.(StandInController) -> Unit,
    ) {
        host = HostEnvironment().grantAll().signedIn()
        val controller = host.controller("C0:FF:EE:00:00:01", UUID, "Door 1")
        controller.read { stored.forEach { state.keys[it] = READER } }
        host.linked(UUID).pointBroker()
        runBlocking { host.appStore().saveKeyFormat(format) }
        try {
            compose.launchApp { ui ->
                ui.click(R.string.common_connecting, 60_000)
                // The device screen is done once it shows the configuration it reads on connecting (the
                // stand-in's reader mode "auto"); a key count asked during that read is not answered.
                ui.waitText(ui.activity.resources.getStringArray(R.array.config_readers)[2], timeout = 60_000)
                ui.click(R.string.device_keys)
                ui.waitText("/1000", substring = true)
                ui.job(controller)
            }
            // The closed app drops the link; the controller leaves the air only after that.
            val end = System.currentTimeMillis() + 10_000
            while (controller.isLinked && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            host.close()
        }
    }

    /** Opens the drop-down showing [shown] and picks [item]. */
    private fun choose(shown: String, item: String) {
        compose.onAllNodes(hasText(shown) and hasClickAction()).onFirst().performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText(item).onLast().performClick()
        compose.waitForIdle()
    }

    private fun AppScreen.save() {
        compose.onNodeWithText(str(R.string.common_save)).performClick()
        compose.waitForIdle()
    }

    /** Answers the document picker the app started (of [action]) with [document]; returns the picker's intent. */
    private fun AppScreen.answerPicker(action: String, document: Uri): Intent {
        lateinit var started: Intent
        compose.waitUntil(20_000) {
            var found = false
            compose.runOnUiThread {
                shadowOf(activity).nextStartedActivityForResult?.let {
                    started = it.intent
                    found = true
                    shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(document))
                }
            }
            found
        }
        assertEquals(action, started.action)
        compose.waitForIdle()
        return started
    }

    /** The remove icon on the row of the key named [name]: the clickable image level with it. */
    private fun trash(name: String) {
        val row = compose.onNodeWithText(name).fetchSemanticsNode().boundsInRoot
        val icons = compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image))
        val nodes = icons.fetchSemanticsNodes()
        icons[nodes.indices.first { nodes[it].boundsInRoot.center.y in row.top - 40f..row.bottom + 40f }].performClick()
        compose.waitForIdle()
    }

    /** The keys the app's database holds for the controller. */
    private fun storedKeys(): List<KeyDto> {
        val db = host.appDb()
        return runBlocking(Dispatchers.IO) { db.getDeviceByUUID(UUID)?.let { db.getAllKeysDevice(it) } }.orEmpty()
    }

    private fun AppScreen.keys(n: Int) = "$n " + activity.resources.getQuantityString(R.plurals.keys_count_word, n)

    private fun AppScreen.readFromController() {
        menu()
        click(R.string.keys_menu_read)
    }

    /** The keys list's add button, its only button. */
    private fun fab() {
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
        compose.waitForIdle()
    }

    /** The header's menu icon: the clickable image at the header's right end. */
    private fun menu() {
        val icons = compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image))
        val nodes = icons.fetchSemanticsNodes()
        val top = nodes.minOf { it.boundsInRoot.top }
        icons[nodes.indices.filter { nodes[it].boundsInRoot.top == top }.maxBy { nodes[it].boundsInRoot.right }].performClick()
        compose.waitForIdle()
    }

    private companion object {
        const val UUID = "0A1B2C3D4E5F0001"
        val CODES = (1..25).map { "%014X".format(0x100 + it) }
        const val READER = 0x08
        // The controller's key parameter bits (ControllerState): type in bits 0-2, reader 0x08, Bluetooth 0x10.
        const val MASTER = 0x07
        const val BLE = 0x10
        const val BOTH = 0x18
        const val BLOCKING = 0x01
    }
}
