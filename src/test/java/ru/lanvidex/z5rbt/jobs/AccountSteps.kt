package ru.lanvidex.z5rbt.jobs

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.Z5RBTApp

/** Steps the start, account, support and app-update job tests share. */
internal object AccountSteps {

    fun ComposeTestRule.waitText(text: String, timeout: Long = 20_000) =
        waitUntil(timeout) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun ComposeTestRule.click(text: String) {
        waitText(text)
        onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Types into the [index]th text field on the screen. */
    fun ComposeTestRule.type(index: Int, text: String) {
        onAllNodes(hasSetTextAction())[index].performTextInput(text)
    }

    fun ActivityScenario<MainActivity>.route(): String? {
        var route: String? = null
        onActivity { route = it.navController.currentDestination?.route }
        return route
    }

    fun ComposeTestRule.waitRoute(scenario: ActivityScenario<MainActivity>, route: String, timeout: Long = 20_000) =
        waitUntil(timeout) { scenario.route() == route }

    fun ActivityScenario<MainActivity>.activity(): MainActivity {
        var activity: MainActivity? = null
        onActivity { activity = it }
        return activity!!
    }

    /** A singleton the app's Hilt component holds, by the name of its provider field. */
    inline fun <reified T> singleton(provider: String): T {
        val component = ApplicationProvider.getApplicationContext<Z5RBTApp>().generatedComponent()
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<*>).get() as T
    }
}
