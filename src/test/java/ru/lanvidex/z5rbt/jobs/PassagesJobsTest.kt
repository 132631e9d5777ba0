package ru.lanvidex.z5rbt.jobs

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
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
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import stubs.host.ContactsStandIn
import stubs.host.HostEnvironment

/** Jobs of the passages tab, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PassagesJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun signedInHost() = HostEnvironment().grantAll().signedIn(EMAIL, PASSWORD).pointBroker()

    /**
     * Waits for the scanning route first, so the tab click lands on the started app, then for the
     * passages list route.
     */
    private fun AppScreen.openPassages() {
        waitRoute(Destinations.SCANNING_ROUTE.route, 30_000)
        click(str(R.string.passages_title))
        waitRoute(Destinations.PASSAGES_LIST.route, 30_000)
    }

    /** The menu button of each passage card, in list order (clickable, no role, no text). */
    private fun cardMenus() = compose.onAllNodes(
        hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
    )

    private fun showCard(name: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(name))

    /** The card's texts in order: name, state, then each row's header and value, then the validity. */
    private fun assertCard(ui: AppScreen, name: String, state: String, phone: String, key: String, lock: String, validity: String) {
        // Entries equal to "[]" are dropped so they cannot shift the fixed positions read below.
        val texts = ui.texts().filter { it != "[]" }
        // If name is missing, indexOf gives -1 and subList throws, failing the check.
        val at = texts.indexOf(name)
        // Ten texts: name, state, the three header and value pairs, then the validity header and
        // its value.
        val card = texts.subList(at, at + 10)
        assertEquals(
            listOf(
                name, state, ui.str(R.string.pass_list_issued_to), phone, ui.str(R.string.pass_edit_key), key,
                ui.str(R.string.pass_list_issued_where), lock, ui.str(R.string.pass_list_validity),
            ),
            card.take(9),
        )
        // Only the end is compared, so the validity line may carry more text before it; the
        // expired card passes just its until part.
        assertTrue(card[9], card[9].endsWith(validity))
    }

    /** The drop-down arrows and the header's back arrow, in screen order. */
    private fun dropDowns() = compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image))

    /** The contacts app answers the pick with the phone row [id]. */
    private fun pickContact(ui: AppScreen, id: Long) {
        compose.onNodeWithContentDescription(ui.str(R.string.pass_edit_from_contacts)).performClick()
        compose.waitForIdle()
        val activity = shadowOf(ui.activity)
        val pick = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(ContactsStandIn.phoneUri(id)))
    }

    /** Opens the date field [field] (0 start, 1 end), picks [date] on the calendar and the time offered. */
    private fun pickDate(ui: AppScreen, field: Int, date: LocalDate) {
        // Date fields are clickable and hold editable text yet are not editable; index 0 is the
        // start field, 1 the end.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and
            SemanticsMatcher.expectValue(SemanticsProperties.IsEditable, false))[field].performScrollTo().performClick()
        ui.waitText(ui.str(R.string.dialog_next))
        // Counts months as year * 12 + month: a date in next month gives 1, so "Change to next
        // month" is clicked once; a past month gives a negative count and repeat does nothing.
        val months = (date.year * 12 + date.monthValue) - (LocalDate.now().year * 12 + LocalDate.now().monthValue)
        repeat(months) { compose.onNodeWithContentDescription("Change to next month").performClick() }
        // The day is clicked by a substring match on its US-formatted label.
        ui.click(date.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true)
        ui.click(ui.str(R.string.dialog_next))
        ui.click(ui.str(R.string.common_ok))
        ui.waitGone(ui.str(R.string.dialog_back))
    }

    /**
     * Renders an RFC timestamp in the system zone as dd.MM.yyyy HH:mm:ss, building the validity
     * strings the cards are expected to end with.
     */
    private fun localDate(rfc: String) =
        OffsetDateTime.parse(rfc).atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"))

    @Test
    fun `the list shows the account's passes from the server, and a rename and a delete reach the server and the list`() {
        val host = signedInHost()
        try {
            host.server.registerDevice(LOCK, "Front door")
            // START is past and FUTURE ahead, so this card shows the active state.
            host.server.issuePass(EMAIL, "Night shift", LOCK, LOCK, "00AA11BB22", "+79990001122", START, FUTURE)
            // The empty lock makes the card say the pass applies everywhere; its PAST end makes it
            // expired.
            host.server.issuePass(EMAIL, "Summer guest", LOCK, "", "0011223344", "+375291234567", START, PAST)
            compose.launchApp { ui ->
                ui.openPassages()
                ui.waitText("Night shift")
                // The validity runs from the pass's start, not from the day it was issued.
                val validity = ui.str(R.string.pass_list_from, localDate(START)) + ui.str(R.string.pass_list_until, localDate(FUTURE))
                assertCard(ui, "Night shift", ui.str(R.string.pass_list_active), "+79990001122", "00AA11BB22", LOCK, validity)
                showCard("Summer guest")
                // An expired card's validity is matched on its until part alone.
                assertCard(
                    ui, "Summer guest", ui.str(R.string.pass_list_expired), "+375291234567", "0011223344",
                    ui.str(R.string.pass_list_everywhere), ui.str(R.string.pass_list_until, localDate(PAST)),
                )

                // Rename: the card's menu, the dialog with the name, Save.
                showCard("Night shift")
                // Menus follow list order, so index 0 is Night shift's.
                cardMenus()[0].performClick()
                ui.click(ui.str(R.string.common_rename))
                compose.onNode(hasSetTextAction()).performTextReplacement("Day shift")
                ui.click(ui.str(R.string.common_save))
                ui.waitText("Day shift")
                assertEquals(listOf("Day shift", "Summer guest"), host.server.passesOf(EMAIL).map { it.name })

                // Delete: the card's menu, the confirmation, OK.
                showCard("Summer guest")
                cardMenus()[1].performClick()
                // The opened menu ends below the screen: the list is pushed up to its end.
                compose.onNode(hasScrollAction()).performTouchInput { swipeUp() }
                ui.click(ui.str(R.string.pass_list_remove))
                ui.click(ui.str(R.string.common_ok))
                ui.waitGone("Summer guest")
                assertEquals(listOf("Day shift"), host.server.passesOf(EMAIL).map { it.name })

                // Back on the tab, the list is the server's again.
                ui.click(ui.str(R.string.common_search))
                ui.click(ui.str(R.string.passages_title))
                ui.waitText("Day shift")
                assertFalse(ui.has("Summer guest"))
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun `an order of a lock, a stored key, a phone, a name and dates reaches the server and shows in the list, a missing field or a phone in another format is refused`() {
        val host = signedInHost()
        try {
            host.server.registerDevice(LOCK, "Front door")
            val device = DeviceDto(model = "Z5R", name = "Front door", mac = "C0:FF:EE:00:00:01", deviceUUid = LOCK, bleConnected = false)
            // Stored as after an earlier connection to the controller (Room keeps off the main thread).
            runBlocking(Dispatchers.IO) {
                val db = host.appDb()
                db.saveDevice(device)
                // Three keys with targets 1, 2 and 0; only the first two should be offered for the
                // lock.
                db.saveKeysDb(
                    listOf(
                        KeyDto(name = "Courier card", uid = "000000AA11BB22", type = 0, target = 1),
                        KeyDto(name = "Spare card", uid = "00000011223344", type = 0, target = 2),
                        KeyDto(name = "Blocked card", uid = "00000055667788", type = 0, target = 0),
                    ),
                    device,
                )
            }
            // Contact 1 is written with a leading 8, a format the form refuses; contact 2 is a +7
            // number with spaces, brackets and dashes, expected in the field as +79990001122.
            ContactsStandIn.install(mapOf(1L to "8 912 345-67-89", 2L to "+7 (999) 000-11-22"))
            compose.launchApp { ui ->
                ui.openPassages()
                // The add button is matched as the one node with the Button role on the list.
                compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()
                ui.waitRoute(Destinations.PASSAGE_EDIT.route, 30_000)
                ui.waitText(ui.str(R.string.pass_edit_title))
                val issue = ui.str(R.string.pass_edit_issue)
                // Nothing picked: Issue sends nothing and the screen stays.
                ui.click(issue)
                compose.waitForIdle()
                // Still on the edit route and no pass on the server: the empty form was refused.
                assertEquals(Destinations.PASSAGE_EDIT.route, ui.route())
                assertEquals(emptyList<Any>(), host.server.passesOf(EMAIL))

                // Index 0 is the header's back arrow, so 1 opens the lock drop-down and 2 the key
                // drop-down.
                dropDowns()[1].performClick()
                ui.click("Front door")
                // The lock's keys are offered, those of targets 1 and 2 only.
                dropDowns()[2].performClick()
                ui.waitText("Spare card")
                assertFalse(ui.has("Blocked card"))
                ui.click("Courier card")
                // The first text field is the pass name; the second is the phone.
                compose.onAllNodes(hasSetTextAction())[0].performTextInput("Courier")

                // The phone: typed, then from the contacts, where only +7 and +375 numbers are taken.
                val phoneField = compose.onAllNodes(hasSetTextAction())[1]
                phoneField.performTextInput("+375291234567")
                // The refused contact leaves the typed +375 number in place.
                pickContact(ui, 1L)
                ui.waitFor("toast") { ShadowToast.getTextOfLatestToast() == ui.str(R.string.pass_edit_contact_phone_format) }
                ui.waitText("+375291234567")
                pickContact(ui, 2L)
                ui.waitText("+79990001122")

                // Dates: an end before the start is refused, then a valid span.
                val month = LocalDate.now().plusMonths(1)
                // A start on the 20th and an end on the 10th of next month put the end before the
                // start.
                pickDate(ui, 0, month.withDayOfMonth(20))
                pickDate(ui, 1, month.withDayOfMonth(10))
                ui.click(issue)
                ui.waitFor("toast") { ShadowToast.getTextOfLatestToast() == ui.str(R.string.pass_edit_date_input_error) }
                assertEquals(emptyList<Any>(), host.server.passesOf(EMAIL))
                // Moving the start to the 5th makes a valid span up to the 10th.
                pickDate(ui, 0, month.withDayOfMonth(5))

                ui.click(issue)
                ui.waitRoute(Destinations.PASSAGES_LIST.route, 30_000)
                ui.waitText("Courier")
                val pass = host.server.passesOf(EMAIL).single()
                // The server gets the lock's UUID, the key's full stored uid and the phone in its
                // normalized form.
                assertEquals(listOf("Courier", LOCK, "000000AA11BB22", "+79990001122"), listOf(pass.name, pass.objectUid, pass.key, pass.phone))
                // The server's offset timestamps are brought into the system zone before
                // comparing, matching the local calendar days picked.
                assertEquals(month.withDayOfMonth(5), OffsetDateTime.parse(pass.notBefore).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate())
                assertEquals(month.withDayOfMonth(10), OffsetDateTime.parse(pass.notAfter).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate())
                assertTrue(ui.texts().toString(), ui.has("+79990001122") && ui.has("000000AA11BB22"))
            }
        } finally {
            host.close()
        }
    }

    /**
     * START precedes both ends; PAST has passed and FUTURE has not, which decides the expired and
     * active states.
     */
    companion object {
        const val EMAIL = "user@mail.test"
        const val PASSWORD = "secret1"
        const val LOCK = "0A1B2C3D4E5F0001"
        const val START = "2020-01-01T00:00:00Z"
        const val FUTURE = "2099-01-01T12:00:00Z"
        const val PAST = "2021-01-01T12:00:00Z"
    }
}
