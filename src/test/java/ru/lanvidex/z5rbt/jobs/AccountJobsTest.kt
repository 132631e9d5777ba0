package ru.lanvidex.z5rbt.jobs

import android.net.ConnectivityManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.jobs.AccountSteps.activity
import ru.lanvidex.z5rbt.jobs.AccountSteps.click
import ru.lanvidex.z5rbt.jobs.AccountSteps.route
import ru.lanvidex.z5rbt.jobs.AccountSteps.type
import ru.lanvidex.z5rbt.jobs.AccountSteps.waitRoute
import ru.lanvidex.z5rbt.jobs.AccountSteps.waitText
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthIntent
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthViewState
import stubs.host.HostEnvironment

/** Issue G, jobs 3–5: log in (online and offline), register and verify, restore the password. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun clearEarlierTests() = HostEnvironment.resetStatics()

    @After
    fun clearForLaterTests() = HostEnvironment.resetStatics()

    private fun toastSaid(text: String) = compose.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun loginRefusesEmptyFieldsAndWrongPasswordThenLandsOnScanning() {
        val host = HostEnvironment().grantAll()
        host.server.account("user@mail.test", "secret1")
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val activity = scenario.activity()
                compose.waitRoute(scenario, Destinations.AUTH.route)
                compose.click(activity.getString(R.string.auth_enter))
                compose.waitText(activity.getString(R.string.common_empty_field))

                compose.type(0, "user@mail.test")
                compose.type(1, "wrong")
                compose.click(activity.getString(R.string.auth_enter))
                toastSaid(activity.getString(R.string.msg_wrong_login_or_password))
                assertEquals(Destinations.AUTH.route, scenario.route())

                compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret1")
                compose.click(activity.getString(R.string.auth_enter))
                compose.waitRoute(scenario, Destinations.SCANNING_ROUTE.route)
                assertTrue(runBlocking(Dispatchers.IO) { host.appStore().getUserAuth() }!!.logged)
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun offlineLoginChecksTheSavedUser() {
        val host = HostEnvironment().grantAll().signedIn("user@mail.test", "secret1")
        shadowOf(host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val activity = scenario.activity()
                compose.waitRoute(scenario, Destinations.AUTH.route)
                compose.waitText(activity.getString(R.string.network_not_available))
                // The fields may come filled with the saved user (the start assumes the network up
                // until the first ping), so they are replaced, not typed into.
                compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("user@mail.test")
                compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("other")
                compose.click(activity.getString(R.string.auth_enter_offline))
                toastSaid(activity.getString(R.string.auth_wrong_login_or_password))

                compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret1")
                compose.click(activity.getString(R.string.auth_enter_offline))
                compose.waitRoute(scenario, Destinations.SCANNING_ROUTE.route)
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun registerVerifyWithTheMailedCodeAndResendAfterTheCountdown() {
        val host = HostEnvironment().grantAll()
        fun lastCode() = Regex("code: (\\d+)").find(host.server.outbox.last().text)!!.groupValues[1]
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val activity = scenario.activity()
                compose.waitRoute(scenario, Destinations.AUTH.route)
                compose.click(activity.getString(R.string.auth_registration_link))
                compose.waitText(activity.getString(R.string.auth_create_account))
                compose.type(0, "new@mail.test")
                compose.type(1, "pass12")
                compose.click(activity.getString(R.string.auth_register))

                compose.waitText(activity.getString(R.string.auth_verification))
                assertEquals("new@mail.test", host.server.outbox.last().to)
                compose.type(0, "000000")
                compose.click(activity.getString(R.string.common_confirm))
                toastSaid("Wrong verification code.")

                // The five-minute countdown: its coroutine stopped and its value run down to 0.
                val resend = activity.getString(R.string.auth_resend)
                assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText(resend)).fetchSemanticsNodes().isEmpty())
                val vm = ViewModelProvider(activity.navController.currentBackStackEntry!!)[AuthVM::class.java]
                vm.processIntents(AuthIntent.StopTimer)
                @Suppress("UNCHECKED_CAST")
                val state = AuthVM::class.java.getDeclaredField("_state").apply { isAccessible = true }
                    .get(vm) as MutableStateFlow<AuthViewState>
                state.update { it.copy(timerVerification = 0) }
                val mails = host.server.outbox.size
                compose.click(resend)
                toastSaid(activity.getString(R.string.msg_verification_code_resent))
                assertEquals(mails + 1, host.server.outbox.size)

                compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(lastCode())
                compose.click(activity.getString(R.string.common_confirm))
                compose.waitRoute(scenario, Destinations.SCANNING_ROUTE.route)
                val saved = runBlocking(Dispatchers.IO) { host.appStore().getUserAuth() }!!
                assertEquals("new@mail.test", saved.login)
                assertTrue(saved.logged)
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun restorePasswordReachesTheServerAndReturnsToLogin() {
        val host = HostEnvironment().grantAll()
        host.server.account("user@mail.test", "secret1")
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val activity = scenario.activity()
                compose.waitRoute(scenario, Destinations.AUTH.route)
                compose.click(activity.getString(R.string.auth_restore_password))
                compose.waitText(activity.getString(R.string.auth_restore))
                compose.type(0, "user@mail.test")
                compose.click(activity.getString(R.string.common_confirm))
                toastSaid(activity.getString(R.string.msg_new_password_sent))
                compose.waitText(activity.getString(R.string.auth_enter))
                assertTrue(host.server.outbox.last().text.startsWith("Your new password"))
            }
        } finally {
            host.close()
        }
    }
}
