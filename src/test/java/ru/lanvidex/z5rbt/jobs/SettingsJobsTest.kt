/*
 * Drives the settings tab end to end under Robolectric. Each test builds a host with permissions
 * granted, a signed-in account and a broker, launches the app through the compose rule, and walks
 * to the settings route before acting. Results are checked in three places: what the UI shows,
 * what the app's store and the server record, and, for the theme, the colour of the drawn window.
 * Several tests launch twice on one host, so what the first launch saved must be read back by the
 * second. Every test closes its host in finally.
 */
package ru.lanvidex.z5rbt.jobs

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.nio.file.Files
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.domain.entity.AppThemeMode
import ru.lanvidex.z5rbt.domain.entity.KeyInputFormat
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.utils.getUpdateInfo
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLanguage
import ru.lanvidex.z5rbt.presentation.utils.locale.AppLocale
import stubs.host.HostEnvironment

/** Jobs of the settings tab, from the app's start against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsTest {

    /**
     * An empty compose rule starts no activity itself; each test opens one through launchApp and
     * may do so more than once.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Chains grantAll, signedIn with EMAIL and PASSWORD, then pointBroker on the given host. A
     * caller can pass its own HostEnvironment, as the update test does with a folder of files.
     */
    private fun signedInHost(host: HostEnvironment = HostEnvironment()) = host.grantAll().signedIn(EMAIL, PASSWORD).pointBroker()

    private fun AppScreen.openSettings() {
        // The tab bar is only used once the start has landed on the scan route, which can take up
        // to 30 s; the second wait confirms the settings route before any row is touched.
        waitRoute(Destinations.SCANNING_ROUTE.route, 30_000)
        click(str(R.string.settings_title))
        waitRoute(Destinations.SETTINGS_APP_ROUTE.route, 30_000)
    }

    /** Opens the drop-down of the settings row [row] and picks [option] (the row may show it too: the menu's is the last). */
    private fun AppScreen.choose(row: Int, option: Int) {
        // Counts the nodes with the option's text before the menu opens, so the menu's own entry
        // is the one at index before. For example, if the row already shows "Dark", before is 1
        // and the menu's "Dark" is node 1.
        val before = compose.onAllNodesWithText(str(option)).fetchSemanticsNodes().size
        click(str(row))
        // More nodes than before means the drop-down has opened and added its entry.
        waitFor("the menu entry ${str(option)}") { compose.onAllNodesWithText(str(option)).fetchSemanticsNodes().size > before }
        compose.onAllNodesWithText(str(option))[before].performClick()
    }

    /** Whether the screen is drawn dark: a point in the lower middle of the window, behind the content. */
    private fun AppScreen.isDark(): Boolean {
        // Lets pending recomposition finish so the bitmap shows the current theme, not the
        // previous frame.
        compose.waitForIdle()
        var dark = false
        // The drawing runs inside onActivity, so the result is carried out through the local
        // variable and returned after it.
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Draws the whole decor view into an ARGB bitmap and samples the pixel at (width / 2,
            // height * 2 / 3). A luminance below 0.5 counts as dark: white gives 1.0 and black
            // gives 0.0.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            dark = Color(bitmap.getPixel(view.width / 2, view.height * 2 / 3)).luminance() < 0.5f
        }
        return dark
    }

    @Test
    fun `the chosen theme is saved and the whole app redraws in it, also after a restart`() {
        val host = signedInHost()
        try {
            compose.launchApp { ui ->
                ui.openSettings()
                // Precondition: the system theme is light, so a dark screen afterwards can only
                // come from the choice.
                assertFalse("the system theme here is light", ui.isDark())
                ui.choose(R.string.settings_theme, R.string.settings_theme_dark)
                ui.waitFor("a dark screen") { ui.isDark() }
                // first() reads the value the store holds at this moment, proving the choice was
                // persisted and not only applied.
                assertEquals(AppThemeMode.DARK, runBlocking { host.appStore().themeMode().first() })
                // Moving to another tab checks that the theme applies beyond the settings screen.
                ui.click(ui.str(R.string.passages_title))
                ui.waitRoute(Destinations.PASSAGES_LIST.route, 30_000)
                assertTrue("the other tabs are dark too", ui.isDark())
            }
            // A restart: a new activity reads the saved theme.
            compose.launchApp { ui ->
                ui.openSettings()
                // A new launch starts dark at once, and the theme row shows the saved choice.
                assertTrue(ui.isDark())
                ui.waitText(ui.str(R.string.settings_theme_dark))
                ui.choose(R.string.settings_theme, R.string.settings_theme_light)
                ui.waitFor("a light screen") { !ui.isDark() }
                // Switching back to light is saved the same way, leaving the store at LIGHT.
                assertEquals(AppThemeMode.LIGHT, runBlocking { host.appStore().themeMode().first() })
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun `the chosen key format is saved and keys show in it`() {
        val host = signedInHost()
        try {
            // Registers a lock and issues the user a pass with one key, so the passages list has a
            // key to render in each format.
            host.server.registerDevice(LOCK)
            host.server.issuePass(EMAIL, "Night shift", LOCK, LOCK, "000000AA11BB22", "+79990001122", "", "")
            compose.launchApp { ui ->
                ui.openSettings()
                // For each format: choose it, wait until the store holds it, open the passages tab
                // and wait for the key in that format, then return to settings and see the row's
                // title. The test expects the same stored key "000000AA11BB22" as the three
                // strings listed.
                for ((format, title, shown) in listOf(
                    Triple(KeyInputFormat.DECIMAL, R.string.widget_key_format_decimal, "2853288738"),
                    Triple(KeyInputFormat.EM_MARINE, R.string.widget_key_format_em, "[00 00 AA] 017,47906"),
                    Triple(KeyInputFormat.HEX, R.string.widget_key_format_hex, "000000AA11BB22"),
                )) {
                    ui.choose(R.string.settings_key_format, title)
                    ui.waitFor("format $format saved") { runBlocking { host.appStore().keyFormat().first() } == format }
                    ui.click(ui.str(R.string.passages_title))
                    ui.waitText(shown)
                    ui.click(ui.str(R.string.settings_title))
                    ui.waitText(ui.str(title))
                }
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun `the chosen language is saved and the strings show in it after the activity recreates`() {
        val host = signedInHost()
        try {
            compose.launchApp { ui ->
                ui.openSettings()
                // Builds a context with a Russian locale from the app's configuration, so expected
                // strings come from the resources and are not hard-coded.
                val russian = host.app.createConfigurationContext(
                    Configuration(host.app.resources.configuration).apply { setLocale(Locale("ru")) }
                )
                ui.choose(R.string.settings_language, R.string.settings_language_ru)
                // Waiting for the Russian settings title shows the activity has recreated with the
                // new locale.
                ui.waitText(russian.getString(R.string.settings_title))
                assertEquals(AppLanguage.RU, AppLocale.getLanguage(host.app))
                assertTrue(ui.has(russian.getString(R.string.passages_title)) && ui.has(russian.getString(R.string.settings_theme)))
                // Asked after the change, ui.str also returns the Russian text.
                assertEquals(russian.getString(R.string.settings_title), ui.str(R.string.settings_title))
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun `a password change reaches the server and the stored user, the next start logs in with it, a wrong old one is refused`() {
        val host = signedInHost()
        try {
            compose.launchApp { ui ->
                ui.openSettings()
                // The server's answer is shown by the tab that shows the app's messages, the scan.
                changePassword(ui, "wrong", "fresh2")
                ui.click(ui.str(R.string.common_search))
                ui.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == ui.str(R.string.msg_old_password_wrong) }
                assertEquals(PASSWORD, host.server.passwordOf(EMAIL))
                assertEquals(PASSWORD, runBlocking { host.appStore().getUserAuth()?.pass })

                ui.click(ui.str(R.string.settings_title))
                changePassword(ui, PASSWORD, "fresh2")
                ui.click(ui.str(R.string.common_search))
                ui.waitFor("the change") { ShadowToast.getTextOfLatestToast() == ui.str(R.string.msg_password_updated) }
                assertEquals("fresh2", host.server.passwordOf(EMAIL))
                // The stored password is polled because it may be written after the toast appears.
                ui.waitFor("the stored new password") { runBlocking { host.appStore().getUserAuth()?.pass } == "fresh2" }
            }
            // The next start logs in with the stored password: the server takes only the new one.
            compose.launchApp { ui ->
                ui.waitRoute(Destinations.SCANNING_ROUTE.route, 30_000)
            }
        } finally {
            host.close()
        }
    }

    /**
     * Fills the change-password dialog by position: the first text field takes the old password
     * and the second the new one, so this depends on the dialog's field order.
     */
    private fun changePassword(ui: AppScreen, old: String, new: String) {
        ui.click(ui.str(R.string.settings_change_password))
        ui.waitText(ui.str(R.string.dialog_change_password))
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(old)
        fields[1].performTextInput(new)
        ui.click(ui.str(R.string.common_save))
    }

    @Test
    fun `logging out removes the signed-in user and lands on the login screen with nothing behind it`() {
        val host = signedInHost()
        try {
            compose.launchApp { ui ->
                ui.openSettings()
                ui.click(ui.str(R.string.settings_logout))
                // Logging out asks for confirmation first; only OK performs it.
                ui.waitText(ui.str(R.string.settings_logout_mess))
                ui.click(ui.str(R.string.common_ok))
                ui.waitRoute(Destinations.AUTH.route, 30_000)
                // Expecting false, not null, means the stored user record remains with logged set
                // to false.
                assertEquals(false, runBlocking { host.appStore().getUserAuth()?.logged })
                // No previous back stack entry means Back cannot return to the signed-in screens.
                assertNull(ui.activity.navController.previousBackStackEntry)
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun `sharing the logs builds the file and sends it through the FileProvider`() {
        val host = signedInHost()
        try {
            compose.launchApp { ui ->
                ui.openSettings()
                ui.click(ui.str(R.string.settings_send))
                // Assigned inside the wait; nextStartedActivity removes the intent it returns, so
                // it is read only once.
                var chooser: Intent? = null
                ui.waitFor("the share sheet") { chooser = shadowOf(ui.activity).nextStartedActivity; chooser != null }
                assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
                @Suppress("DEPRECATION")
                val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals(Intent.ACTION_SEND, send.action)
                // The read grant lets the receiving app open the content uri.
                assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
                @Suppress("DEPRECATION")
                val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
                assertEquals(host.app.packageName + ".provider", uri.authority)
                // Reads the shared file through the app's own resolver, which shows the provider
                // serves it; the JSON must hold "device" and "logs" keys.
                val json = host.app.contentResolver.openInputStream(uri)!!.reader().readText()
                assertTrue(json, json.contains("\"device\"") && json.contains("\"logs\""))
            }
        } finally {
            host.close()
        }
    }

    @Test
    fun `when the server lists a newer app, the update button of the settings leads to the update screen`() {
        // A temp folder with a 64-byte file whose name carries version 3.3.0; the update info on
        // screen is expected to report that version.
        val files = Files.createTempDirectory("apk").toFile().apply { resolve("z5rbt-3.3.0.apk").writeBytes(ByteArray(64)) }
        val host = signedInHost(HostEnvironment(files))
        try {
            compose.launchApp { ui ->
                // The start offers the update first; postponed, it goes on to the scan.
                ui.waitRoute(Destinations.UPDATE_APP.route, 30_000)
                ui.click(ui.str(R.string.update_app_postpone))
                ui.openSettings()
                ui.click(ui.str(R.string.common_has_update))
                ui.waitRoute(Destinations.UPDATE_APP.route, 30_000)
                // The version is read from the update info carried by the current back stack
                // entry.
                assertEquals("3.3.0", ui.activity.navController.currentBackStackEntry?.getUpdateInfo()?.version)
                ui.waitText(ui.str(R.string.update_app_title))
            }
        } finally {
            host.close()
            // The temp folder is removed after the host is closed.
            files.deleteRecursively()
        }
    }

    companion object {
        /**
         * Shared account and lock id used by the setup calls and the password checks.
         */
        const val EMAIL = "user@mail.test"
        const val PASSWORD = "secret1"
        const val LOCK = "0A1B2C3D4E5F0001"
    }
}
