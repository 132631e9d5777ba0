/*
 * The app's host for the start command (not a test: surefire's default includes skip it; run it with
 * `mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false`).
 *
 * Does what a phone does and no more: starts the server stand-in, the local Moquette broker and one
 * stand-in controller on 127.0.0.1 (the pom maps the app's backend host, which the app resolves to
 * check its network, to 127.0.0.1 in the JVM's hosts file); turns Bluetooth and location on and grants the
 * app's permissions; installs the keystore stand-in; points the app at the server (setting
 * z5rbt.server) and at the broker (its DataStore broker settings, isActive); then runs Z5RBTApp and
 * MainActivity under Robolectric, waits for the screen START leads to, prints its text and writes a
 * picture of it to target/app-start.png.
 */
package stubs.host

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.presentation.MainActivity
import ru.lanvidex.z5rbt.presentation.Z5RBTApp
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVS
import stubs.broker.LocalBroker
import stubs.controller.ControllerIdentity
import stubs.controller.StandInController
import stubs.controller.StandInGattShadow
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.VendorServerStandIn

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInGattShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val app: Application = ApplicationProvider.getApplicationContext()
        AndroidKeyStoreStandIn.install()
        val server = VendorServerStandIn().start()
        val broker = LocalBroker()
        System.setProperty(ServerBaseInterceptor.PROPERTY, server.baseUrl)
        println("[host] server ${server.baseUrl}, broker ${broker.host}:${broker.port}, " +
            "$BACKEND_HOST -> ${InetAddress.getByName(BACKEND_HOST).hostAddress}")

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )

        val uuid = "0A1B2C3D4E5F0001"
        val aes = server.registerDevice(uuid, "Door 1")
        val issued = server.pki.issueDevice(uuid)
        val controller = StandInController(
            app, "C0:FF:EE:00:00:01", uuid, ControllerIdentity(issued.certificate, issued.intermediate, issued.privateKey),
            server.pki.root, aes,
        ).start()

        runBlocking { appStore(app).saveBrokerDto(BrokerSettingsDto(isActive = true, address = broker.host, port = broker.port.toString())) }

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var route: String? = null
            var splash: SplashVS? = null
            compose.waitUntil(60_000) {
                scenario.onActivity { route = it.navController.currentDestination?.route; splash = it.splashViewModel.state.value }
                route != null && route != Destinations.START.route && splash?.broker == StatusConnectedDto.CONNECTED
            }
            compose.waitForIdle()
            println("[host] first screen: $route (network ${splash?.network}, broker ${splash?.broker})")
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("[host]   $it") }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val png = File(System.getProperty("user.dir"), "target/app-start.png")
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("[host] picture: $png")
            }
        }
        controller.close()
        broker.close()
        server.shutdown()
    }

    /** The app's own DataStore repository, the singleton its Hilt component holds. */
    private fun appStore(app: Application): DataStoreRepository {
        val component = (app as Z5RBTApp).generatedComponent()
        val field = component.javaClass.getDeclaredField("provideDataStoreRepositoryProvider").apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<*>).get() as DataStoreRepository
    }

    /** Every text, edited text and content description on the screen, in drawing order. */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
            node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() },
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
        ) + node.children.flatMap { texts(it) }

    companion object {
        /** The host name the app resolves to decide whether it is online (SettingsRepositoryImpl). */
        private const val BACKEND_HOST = "api.vendor.example"
    }
}
