package ru.lanvidex.z5rbt.jobs

import android.net.ConnectivityManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthIntent
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthVM
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthViewState
import stubs.host.HostEnvironment

/** Log in (online and offline), register and verify, restore the password. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * An empty rule, because the activity is started by launchApp and not by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Polls for up to 20 s until the most recent toast shows exactly this text.
     */
    private fun toastSaid(text: String) = compose.waitUntil(20_000) { ShadowToast.getTextOfLatestToast() == text }

    /** The phone field, the form's first, is marked as wrong. */
    private fun phoneMarkedWrong() = compose.onAllNodes(hasSetTextAction())[0].assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))

    /** A host whose server holds the account user@mail.test, which the phone has not signed in. */
    private fun hostWithAccount() = HostEnvironment().grantAll().apply { server.account("user@mail.test", "secret1") }

    /** Starts the app on [host], which closes after, and runs [steps] once the login screen shows. */
    private fun onLoginScreen(host: HostEnvironment, steps: (AppScreen, HostEnvironment) -> Unit) = host.use {
        // launchApp closes the activity after the steps, and host.use then closes the host.
        compose.launchApp { ui ->
            ui.waitRoute(Destinations.AUTH.route)
            steps(ui, host)
        }
    }

    @Test
    fun loginRefusesEmptyFieldsAndWrongPasswordThenLandsOnScanning() = onLoginScreen(hostWithAccount()) { ui, host ->
        ui.click(R.string.auth_enter)
        // An empty submit shows the empty-field error and marks the first field as wrong.
        ui.waitText(ui.str(R.string.common_empty_field))
        phoneMarkedWrong()

        ui.type(0, "user@mail.test")
        ui.type(1, "wrong")
        ui.click(R.string.auth_enter)
        toastSaid(ui.str(R.string.msg_wrong_login_or_password))
        // A refused password keeps the app on the auth route.
        assertEquals(Destinations.AUTH.route, ui.route())

        // Replaced, not typed, since the field still holds "wrong" and typing would append to it.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret1")
        ui.click(R.string.auth_enter)
        ui.waitRoute(Destinations.SCANNING_ROUTE.route)
        // The logged flag in the app's store shows that the login was saved, not only navigated.
        assertTrue(runBlocking(Dispatchers.IO) { host.appStore().getUserAuth() }!!.logged)
    }

    @Test
    fun offlineLoginChecksTheSavedUser() {
        val host = HostEnvironment().grantAll().signedIn("user@mail.test", "secret1")
        // With no active network the app treats itself as offline and offers the offline login
        // button.
        shadowOf(host.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        onLoginScreen(host) { ui, _ ->
            ui.waitText(ui.str(R.string.network_not_available))
            // The fields may come filled with the saved user (the start assumes the network up
            // until the first ping), so they are replaced, not typed into.
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("user@mail.test")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("other")
            ui.click(R.string.auth_enter_offline)
            // This message comes from a different string resource than the server's refusal in the
            // online test, since the offline check compares with the saved user.
            toastSaid(ui.str(R.string.auth_wrong_login_or_password))

            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("secret1")
            ui.click(R.string.auth_enter_offline)
            ui.waitRoute(Destinations.SCANNING_ROUTE.route)
        }
    }

    @Test
    fun registerVerifyWithTheMailedCodeAndResendAfterTheCountdown() {
        val host = HostEnvironment().grantAll()
        // Reads the digits after "code: " in the newest mail, whoever it was sent to.
        fun lastCode() = Regex("code: (\\d+)").find(host.server.outbox.last().text)!!.groupValues[1]
        onLoginScreen(host) { ui, _ ->
            ui.click(R.string.auth_registration_link)
            ui.waitText(ui.str(R.string.auth_create_account))
            ui.click(R.string.auth_register)
            phoneMarkedWrong()
            ui.type(0, "new@mail.test")
            ui.type(1, "pass12")
            ui.click(R.string.auth_register)

            ui.waitText(ui.str(R.string.auth_verification))
            assertEquals("new@mail.test", host.server.outbox.last().to)
            ui.type(0, "000000")
            ui.click(R.string.common_confirm)
            // The server's text is shown verbatim in the toast.
            toastSaid("Wrong verification code.")

            // The five-minute countdown: its coroutine stopped and its value run down to 0.
            val resend = ui.str(R.string.auth_resend)
            // The resend link is absent while the countdown runs.
            assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText(resend)).fetchSemanticsNodes().isEmpty())
            // Asking the current back-stack entry's provider returns the AuthVM instance the
            // screen already uses.
            val vm = ViewModelProvider(ui.activity.navController.currentBackStackEntry!!)[AuthVM::class.java]
            // The timer is stopped first, so its coroutine cannot overwrite the zero set below.
            vm.processIntents(AuthIntent.StopTimer)
            @Suppress("UNCHECKED_CAST")
            val state = AuthVM::class.java.getDeclaredField("_state").apply { isAccessible = true }
                .get(vm) as MutableStateFlow<AuthViewState>
            state.update { it.copy(timerVerification = 0) }
            // The outbox size is taken before resending, so exactly one new mail is expected.
            val mails = host.server.outbox.size
            ui.click(resend)
            toastSaid(ui.str(R.string.msg_verification_code_resent))
            assertEquals(mails + 1, host.server.outbox.size)

            // Replaces the wrong code still in the field with the resent one.
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(lastCode())
            ui.click(R.string.common_confirm)
            ui.waitRoute(Destinations.SCANNING_ROUTE.route)
            val saved = runBlocking(Dispatchers.IO) { host.appStore().getUserAuth() }!!
            assertEquals("new@mail.test", saved.login)
            assertTrue(saved.logged)
        }
    }

    @Test
    fun restorePasswordReachesTheServerAndReturnsToLogin() = onLoginScreen(hostWithAccount()) { ui, host ->
        ui.click(R.string.auth_restore_password)
        ui.waitText(ui.str(R.string.auth_restore))
        ui.type(0, "user@mail.test")
        ui.click(R.string.common_confirm)
        toastSaid(ui.str(R.string.msg_new_password_sent))
        ui.waitText(ui.str(R.string.auth_enter))
        // Restoring the password mails a new password to the account.
        assertTrue(host.server.outbox.last().text.startsWith("Your new password"))
    }
}
