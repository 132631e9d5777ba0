package ru.lanvidex.z5rbt.jobs

import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import ru.lanvidex.z5rbt.presentation.MainActivity
import stubs.host.HostEnvironment

/**
 * The launched app as the job tests drive it: its strings, its route and the nodes on screen. A wait
 * gives up after [timeout] ms unless it is given its own.
 */
internal class AppScreen(
    private val compose: ComposeTestRule,
    val scenario: ActivityScenario<MainActivity>,
    private val timeout: Long = 20_000,
) {

    val activity: MainActivity
        get() {
            var current: MainActivity? = null
            scenario.onActivity { current = it }
            return current!!
        }

    fun str(id: Int, vararg args: Any): String = activity.getString(id, *args)

    fun route(): String? {
        var route: String? = null
        scenario.onActivity { route = runCatching { it.navController.currentDestination?.route }.getOrNull() }
        return route
    }

    fun waitRoute(route: String, timeout: Long = this.timeout) = waitFor("route $route", timeout) { route() == route }

    /** Waits for [condition]; on a timeout fails with what the screen shows. */
    fun waitFor(what: String, timeout: Long = this.timeout, condition: () -> Boolean) {
        try {
            compose.waitUntil(timeout) { condition() }
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("no $what after $timeout ms; on ${route()}: ${texts()}", e)
        }
    }

    fun has(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitText(text: String, substring: Boolean = false, timeout: Long = this.timeout) =
        waitFor("\"$text\"", timeout) { has(text, substring) }

    fun waitGone(text: String, timeout: Long = this.timeout) = waitFor("end of \"$text\"", timeout) { !has(text) }

    /** Clicks the first enabled node showing [text], once there is one. */
    fun click(text: String, substring: Boolean = false, timeout: Long = this.timeout): SemanticsNodeInteraction {
        val enabled = hasText(text, substring) and isEnabled()
        waitFor("\"$text\" to click", timeout) { compose.onAllNodes(enabled).fetchSemanticsNodes().isNotEmpty() }
        val node = compose.onAllNodes(enabled)[0]
        // Inside a scrolling parent (a tall dialog, a form) the node is brought on screen first.
        runCatching { node.performScrollTo() }
        return node.performClick().also { compose.waitForIdle() }
    }

    fun click(id: Int, timeout: Long = this.timeout) = click(str(id), timeout = timeout)

    /** Types [text] into the [index]th text field on the screen. */
    fun type(index: Int, text: String) = compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)

    /** Every text on screen, in drawing order. */
    fun texts(): List<String> =
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { HostEnvironment.texts(it) }
}

/** Starts the app's MainActivity and runs [steps] on its screen; the activity closes after them. */
internal fun ComposeTestRule.launchApp(timeout: Long = 20_000, steps: (AppScreen) -> Unit) =
    ActivityScenario.launch(MainActivity::class.java).use { steps(AppScreen(this, it, timeout)) }
