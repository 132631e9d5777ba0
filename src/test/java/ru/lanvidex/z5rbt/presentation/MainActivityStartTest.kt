package ru.lanvidex.z5rbt.presentation

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app as its launcher starts it: Z5RBTApp builds the Hilt component, MainActivity gets its
 * view models from it, and START decides the first screen. Nothing is granted, so the start logic
 * sends the user to the permission screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun withoutPermissionsTheAppOpensOnThePermissionScreen() {
        assertTrue(compose.activity.application is Z5RBTApp)
        val title = compose.activity.getString(R.string.permission_title)
        compose.waitUntil(20_000) { compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(compose.activity.getString(R.string.permission_ble_scan)).assertIsDisplayed()
    }
}
