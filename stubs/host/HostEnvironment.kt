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
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.Shadows.shadowOf
import ru.lanvidex.z5rbt.data.repository.db.AppDatabase
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.DbRepository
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
        resetStatics()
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

    /** A singleton the app's Hilt component holds, by the name of its provider field. */
    inline fun <reified T> singleton(provider: String): T {
        val component = (app as Z5RBTApp).generatedComponent()
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<*>).get() as T
    }

    /** The app's own DataStore repository, the singleton its Hilt component holds. */
    fun appStore(): DataStoreRepository = singleton("provideDataStoreRepositoryProvider")

    override fun close() {
        controllers.forEach { it.close() }
        broker.close()
        server.shutdown()
        System.clearProperty(ServerBaseInterceptor.PROPERTY)
        resetStatics()
    }

    /**
     * Calls the server as [email]'s own app would (the login page, /api/login, then [path] with
     * [query]) and returns the answer's body; e.g. /api/linkdevice to link a controller to that account.
     */
    fun callServer(email: String, password: String, path: String, vararg query: Pair<String, String>): String {
        val http = okhttp3.OkHttpClient()
        fun get(url: okhttp3.HttpUrl, cookie: String? = null, csrf: String? = null) = http.newCall(
            okhttp3.Request.Builder().url(url).apply {
                cookie?.let { header("Cookie", it) }
                csrf?.let { header("X-CSRFToken", it) }
            }.build(),
        ).execute().use { it.header("Set-Cookie")?.substringBefore(";") to it.body!!.string() }
        fun url(path: String, vararg q: Pair<String, String>) = server.baseUrl.toHttpUrl().newBuilder().encodedPath(path)
            .apply { q.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
        val (cookie, page) = get(url("/login"))
        val csrf = Regex("id=\"csrf_token\"[^>]*value=\"([^\"]+)\"").find(page)!!.groupValues[1]
        get(url("/api/login", "username" to email, "password" to password), cookie, csrf)
        return get(url(path, *query), cookie, csrf).second
    }

    /** Links controller [uid] to the account on the server, as the user did earlier from the app. */
    fun linked(uid: String, email: String = "user@mail.test", password: String = "secret1"): HostEnvironment {
        val answer = callServer(email, password, "/api/linkdevice", "uid" to uid)
        check(answer.contains("\"code\":0")) { "link $uid: $answer" }
        return this
    }

    /** The app's own database repository, the singleton its Hilt component holds. */
    fun appDb(): DbRepository = singleton("provideDbRepositoryProvider")

    companion object {
        /** Every text, edited text and content description on the screen, in drawing order. */
        fun texts(node: SemanticsNode): List<String> =
            listOfNotNull(
                node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
                node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() },
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
            ) + node.children.flatMap { texts(it) }

        /**
         * Clears what a test leaves in static fields, which Robolectric does not reset while it gives
         * each test a new data dir: FileProvider's cache of roots (a later test's cache files would
         * not be found under the old root) and the app's AppDatabase singleton (a later test would
         * go on with the earlier one's file: its certificates, controllers and keys). Done as a host
         * starts and as it closes. The old database is left open, not closed, as the earlier test's
         * background work may still write to it.
         */
        private fun resetStatics() {
            val roots = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
                .get(null) as HashMap<*, *>
            synchronized(roots) { roots.clear() }
            AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
    }
}
