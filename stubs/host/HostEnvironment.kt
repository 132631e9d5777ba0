/*
 * The phone and the outside world around the app, for the start (AppHost) and for the tests of the
 * app's jobs. Not part of the app: on 127.0.0.1 it starts the server stand-in and the local broker and
 * puts stand-in controllers on the air; it does the phone's part (Bluetooth and location on, the app's
 * permissions granted, the keystore stand-in installed) and points the app's settings at them. It runs
 * inside a Robolectric test, where the app's context and the shadows are.
 */
package stubs.host

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.presentation.Z5RBTApp
import stubs.broker.LocalBroker
import stubs.controller.ControllerIdentity
import stubs.controller.StandInController
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.VendorServerStandIn

class HostEnvironment(files: File? = null) : AutoCloseable {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server = VendorServerStandIn(files)
    val broker = LocalBroker()
    val controllers = mutableListOf<StandInController>()

    init {
        AndroidKeyStoreStandIn.install()
        server.start()
        System.setProperty(ServerBaseInterceptor.PROPERTY, server.baseUrl)
    }

    /** Bluetooth and location on, and the permissions the app asks for granted. */
    fun grantAll(): HostEnvironment {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        return this
    }

    /** A controller the server knows (AES key, name, a certificate from its root), advertising at [mac]. */
    fun controller(
        mac: String, uuid: String, name: String = "", bootMode: Boolean = false, firmware: String = "1.4.2",
    ): StandInController {
        val aes = server.registerDevice(uuid, name)
        val issued = server.pki.issueDevice(uuid)
        return StandInController(
            app, mac, uuid, ControllerIdentity(issued.certificate, issued.intermediate, issued.privateKey),
            server.pki.root, aes, firmware = firmware, bootMode = bootMode,
        ).start().also { controllers += it }
    }

    /** Points the app's broker settings at the local broker, as its settings would on a phone. */
    fun pointBroker(): HostEnvironment {
        runBlocking { appStore().saveBrokerDto(BrokerSettingsDto(isActive = true, address = broker.host, port = broker.port.toString())) }
        return this
    }

    /** A verified account on the server, saved on the phone as signed in, as after an earlier login. */
    fun signedIn(email: String = "user@mail.test", password: String = "secret1"): HostEnvironment {
        server.account(email, password)
        runBlocking { appStore().saveUserAuth(UserDto(pass = password, login = email, needVerification = false, logged = true)) }
        return this
    }

    /** The app's own DataStore repository, the singleton its Hilt component holds. */
    fun appStore(): DataStoreRepository {
        val component = (app as Z5RBTApp).generatedComponent()
        val field = component.javaClass.getDeclaredField("provideDataStoreRepositoryProvider").apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<*>).get() as DataStoreRepository
    }

    override fun close() {
        controllers.forEach { it.close() }
        broker.close()
        server.shutdown()
        System.clearProperty(ServerBaseInterceptor.PROPERTY)
    }

    /**
     * Links controller [uid] to the account on the server, as the user did earlier from the app: signs in over
     * the server's HTTP API (its login page's CSRF token, the session cookie) and asks for the link.
     */
    fun linked(uid: String, email: String = "user@mail.test", password: String = "secret1"): HostEnvironment {
        var cookie = ""
        fun get(path: String, token: String? = null): String {
            val c = java.net.URL(server.baseUrl + path).openConnection() as java.net.HttpURLConnection
            if (cookie.isNotEmpty()) c.setRequestProperty("Cookie", cookie)
            token?.let { c.setRequestProperty("X-CSRFToken", it) }
            c.getHeaderField("Set-Cookie")?.let { cookie = it.substringBefore(";") }
            return c.inputStream.bufferedReader().use { it.readText() }
        }
        val token = Regex("value=\"([0-9a-f]+)\"").find(get("/login"))!!.groupValues[1]
        val enc = { v: String -> java.net.URLEncoder.encode(v, "UTF-8") }
        get("/api/login?username=${enc(email)}&password=${enc(password)}", token)
        val answer = get("/api/linkdevice?uid=${enc(uid)}")
        check(answer.contains("\"code\":0")) { "link $uid: $answer" }
        return this
    }

    /**
     * The app's database opened anew, in this test's data dir, as on a phone the app is new on. Its
     * handle is static (AppDatabase.getInstance) and outlives Robolectric's new app of each test, so
     * without this an earlier test's rows stay, among them the phone certificates under another
     * server's root, which fail the next controller's handshake. Call before the app starts, and
     * again at the end so that the tests after it get their own too.
     */
    fun freshAppDatabase(): HostEnvironment {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        return this
    }

    companion object {
        /** Every text, edited text and content description on the screen, in drawing order. */
        fun texts(node: SemanticsNode): List<String> =
            listOfNotNull(
                node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
                node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() },
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
            ) + node.children.flatMap { texts(it) }
    }
}
