package ru.lanvidex.z5rbt.jobs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import stubs.host.HostEnvironment

/** Jobs of the passages tab (issue K 1–3), from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PassagesJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun signedInHost() = HostEnvironment().grantAll().signedIn(EMAIL, PASSWORD).pointBroker()

    private fun AppScreen.openPassages() {
        waitRoute(Destinations.SCANNING_ROUTE.route)
        click(str(R.string.passages_title))
        waitRoute(Destinations.PASSAGES_LIST.route)
    }

    /** The menu button of each passage card, in list order (clickable, no role, no text). */
    private fun cardMenus() = compose.onAllNodes(
        hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
    )

    private fun showCard(name: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(name))

    /** The card's texts in order: name, state, then each row's header and value, then the validity. */
    private fun assertCard(ui: AppScreen, name: String, state: String, phone: String, key: String, lock: String, until: String) {
        val texts = ui.texts().filter { it != "[]" }
        val at = texts.indexOf(name)
        val card = texts.subList(at, at + 10)
        assertEquals(
            listOf(
                name, state, ui.str(R.string.pass_list_issued_to), phone, ui.str(R.string.pass_edit_key), key,
                ui.str(R.string.pass_list_issued_where), lock, ui.str(R.string.pass_list_validity),
            ),
            card.take(9),
        )
        assertTrue(card[9], card[9].endsWith(until))
    }

    private fun localDate(rfc: String) =
        OffsetDateTime.parse(rfc).atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss"))

    @Test
    fun `the list shows the account's passes from the server, and a rename and a delete reach the server and the list`() {
        val host = signedInHost()
        try {
            host.server.registerDevice(LOCK, "Front door")
            host.server.issuePass(EMAIL, "Night shift", LOCK, LOCK, "00AA11BB22", "+79990001122", "2020-01-01T00:00:00Z", FUTURE)
            host.server.issuePass(EMAIL, "Summer guest", LOCK, "", "0011223344", "+375291234567", "2020-01-01T00:00:00Z", PAST)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val ui = AppScreen(compose, scenario)
                ui.openPassages()
                ui.waitText("Night shift")
                val until = ui.str(R.string.pass_list_until, localDate(FUTURE))
                assertCard(ui, "Night shift", ui.str(R.string.pass_list_active), "+79990001122", "00AA11BB22", LOCK, until)
                showCard("Summer guest")
                assertCard(
                    ui, "Summer guest", ui.str(R.string.pass_list_expired), "+375291234567", "0011223344",
                    ui.str(R.string.pass_list_everywhere), ui.str(R.string.pass_list_until, localDate(PAST)),
                )

                // Rename: the card's menu, the dialog with the name, Save.
                showCard("Night shift")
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
                assertEquals(false, ui.has("Summer guest"))
            }
        } finally {
            host.close()
        }
    }

    companion object {
        const val EMAIL = "user@mail.test"
        const val PASSWORD = "secret1"
        const val LOCK = "0A1B2C3D4E5F0001"
        const val FUTURE = "2099-01-01T12:00:00Z"
        const val PAST = "2021-01-01T12:00:00Z"
    }
}
