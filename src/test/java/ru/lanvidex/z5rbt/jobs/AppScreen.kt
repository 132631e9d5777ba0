package ru.lanvidex.z5rbt.jobs

import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import ru.lanvidex.z5rbt.presentation.MainActivity
import stubs.host.HostEnvironment

/** The launched app as the job tests drive it: its strings, its route and the nodes on screen. */
internal class AppScreen(private val compose: ComposeTestRule, val scenario: ActivityScenario<MainActivity>) {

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

    fun waitRoute(route: String, timeout: Long = 30_000) = waitFor("route $route", timeout) { route() == route }

    /** Waits for [condition]; on a timeout fails with what the screen shows. */
    fun waitFor(what: String, timeout: Long = 20_000, condition: () -> Boolean) {
        try {
            compose.waitUntil(timeout) { condition() }
        } catch (e: ComposeTimeoutException) {
            throw AssertionError("no $what after $timeout ms; on ${route()}: ${texts()}", e)
        }
    }

    fun has(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    fun waitText(text: String, substring: Boolean = false, timeout: Long = 20_000) =
        waitFor("\"$text\"", timeout) { has(text, substring) }

    fun waitGone(text: String, timeout: Long = 20_000) = waitFor("end of \"$text\"", timeout) { !has(text) }

    fun click(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        waitText(text, substring)
        val node = compose.onAllNodesWithText(text, substring)[0]
        // Inside a scrolling parent (a tall dialog, a form) the node is brought on screen first.
        runCatching { node.performScrollTo() }
        return node.performClick()
    }

    /** Every text on screen, in drawing order. */
    fun texts(): List<String> =
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { HostEnvironment.texts(it) }
}
