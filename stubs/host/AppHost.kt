/*
 * The app's host for the start command (not a test: surefire's default includes skip it; run it with
 * `mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false`).
 *
 * Does what a phone does and no more (HostEnvironment): starts the server stand-in, the local Moquette
 * broker and one stand-in controller on 127.0.0.1 (the pom maps the app's backend host, which the app
 * resolves to check its network, to 127.0.0.1 in the JVM's hosts file); turns Bluetooth and location
 * on and grants the app's permissions; installs the keystore stand-in; points the app at the server
 * (setting z5rbt.server) and at the broker (its DataStore broker settings, isActive); then runs Z5RBTApp and
 * MainActivity under Robolectric, waits for the screen START leads to, prints its text and writes a
 * picture of it to target/app-start.png.
 */
package stubs.host

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import stubs.controller.StandInGattShadow

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGattShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val host = HostEnvironment().grantAll()
        host.controller("C0:FF:EE:00:00:01", "0A1B2C3D4E5F0001", "Door 1")
        host.pointBroker()
        println("[host] server ${host.server.baseUrl}, broker ${host.broker.host}:${host.broker.port}")

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var route: String? = null
            var splash: SplashVS? = null
            compose.waitUntil(60_000) {
                scenario.onActivity { route = it.navController.currentDestination?.route; splash = it.splashViewModel.state.value }
                route != null && route != Destinations.START.route && splash?.broker == StatusConnectedDto.CONNECTED
            }
            compose.waitForIdle()
            println("[host] first screen: $route (network ${splash?.network}, broker ${splash?.broker})")
            HostEnvironment.texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("[host]   $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val png = File(System.getProperty("user.dir"), "target/app-start.png")
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("[host] picture: $png")
            }
        }
        host.close()
    }
}
