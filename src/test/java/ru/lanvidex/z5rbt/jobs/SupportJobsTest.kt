/*
 * Walks the support screen, reached from the login screen's support icon, through three actions in
 * one launch: clearing the cache, sharing the logs and dropping the database. Each action is
 * checked by its outward effect. These are a toast and removed files, a chooser intent with a
 * content uri to logs.json, and finally the database file gone, the process killed and
 * MainActivity started again in a new task. The database step comes last because it ends the
 * process.
 */
package ru.lanvidex.z5rbt.jobs

import android.content.Intent
import android.net.Uri
import android.os.Process
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import stubs.host.HostEnvironment

/** Support from the login screen (clear the cache, share the logs, clear the database). */
@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun supportClearsCacheSharesLogsAndDropsTheDatabase() = HostEnvironment().grantAll().use {
        compose.launchApp { ui ->
            val started = shadowOf(ui.activity)
            ui.waitRoute(Destinations.AUTH.route)
            // Triggers the icon's click through its semantics action, found by its content
            // description.
            compose.onNodeWithContentDescription("supportIcon").performSemanticsAction(SemanticsActions.OnClick)
            ui.waitRoute(Destinations.SUPPORT_ROUTE.route)

            // Two files with content and one empty directory; after clearing, none of them may
            // exist, the directory included.
            val cached = listOf(File(ui.activity.cacheDir, "logs.json"), File(ui.activity.cacheDir, "data_1.csv"),
                File(ui.activity.cacheDir, "unzipped_1").apply { mkdirs() })
            cached.take(2).forEach { it.writeText("x") }
            ui.click(R.string.support_clear_cache)
            compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == ui.str(R.string.support_cache_cleared) }
            assertTrue(cached.none { it.exists() })

            ui.click(R.string.support_send_logs)
            // peek leaves the intent in place, so nextStartedActivity can still return it.
            compose.waitUntil(10_000) { started.peekNextStartedActivity() != null }
            val chooser = started.nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            @Suppress("DEPRECATION")
            val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The log file is shared from the cache under the app's provider authority, at the
            // exact path cache/logs.json.
            assertEquals("content://${ui.activity.packageName}.provider/cache/logs.json", uri.toString())
            assertTrue(File(ui.activity.cacheDir, "logs.json").readText().startsWith("{"))

            // The database file must exist before clearing, so its absence afterwards proves the
            // deletion.
            val db = ui.activity.getDatabasePath("es-z5r-bt-db")
            assertTrue(db.exists())
            ui.click(R.string.support_clear_db)
            ui.click(R.string.common_ok)
            // Waits until the shadow records the current process as killed.
            compose.waitUntil(10_000) { ShadowProcess.wasKilled(Process.myPid()) }
            assertFalse(db.exists())
            // The next started intent is the relaunch of MainActivity, flagged to start a new
            // task.
            val relaunch = started.nextStartedActivity
            assertEquals(MainActivity::class.java.name, relaunch.component?.className)
            assertTrue(relaunch.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
    }
}
