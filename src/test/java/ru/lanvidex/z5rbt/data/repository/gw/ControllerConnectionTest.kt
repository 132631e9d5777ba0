/*
 * Connects the real ConnectionRepositoryImpl, built from the app's DbModule, NetModule and
 * DataStoreModule providers, to StandInController instances over Robolectric Bluetooth with
 * StandInGattShadow, to VendorServerStandIn and to a LocalBroker. A single Site, created lazily in
 * the companion, is shared by every test: the account is registered only once, and each
 * controller() call gets a new number, UUID, MAC and server-registered AES key. setUp signs in,
 * connects the repository to the broker and waits for CONNECTED. The tests then scan, connect and
 * send commands. The app does its work on its own threads, so every check polls through waitFor or
 * waitUntil.
 */
package ru.lanvidex.z5rbt.data.repository.gw

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.hivemq.client.mqtt.MqttClient
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import java.util.concurrent.TimeUnit
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.lanvidex.z5rbt.data.di.DataStoreModule
import ru.lanvidex.z5rbt.data.di.DbModule
import ru.lanvidex.z5rbt.data.di.NetModule
import ru.lanvidex.z5rbt.data.repository.net.tools.ServerBaseInterceptor
import ru.lanvidex.z5rbt.domain.entity.ACConfigDto
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.KeyDto
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.entity.UserDto
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository
import stubs.broker.LocalBroker
import stubs.controller.ControllerCrypto
import stubs.controller.ControllerIdentity
import stubs.controller.StandInController
import stubs.controller.StandInGattShadow
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInPki
import stubs.server.VendorServerStandIn

/**
 * The controller connection as the app joins it: ConnectionRepositoryImpl with the real storage,
 * network and LocalServer, the server stand-in, a Moquette broker on 127.0.0.1 and stand-in
 * controllers over Robolectric's Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [StandInGattShadow::class])
class ControllerConnectionTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: DbRepository
    private lateinit var net: NetRepository
    private lateinit var repo: ConnectionRepository
    private val controllers = mutableListOf<StandInController>()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
        // Taken from the shared Site and set before the network objects below are built.
        System.setProperty(ServerBaseInterceptor.PROPERTY, site.server.baseUrl)
        // Granted, and the adapter switched on, before the repository scans or connects.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        db = DbModule.run {
            val base = provideAppDatabase(app)
            provideDbRepository(
                provideDbRepositoryImpl(
                    base, provideLogDao(base), provideDeviceDao(base), provideKeyDao(base), provideConfigDao(base), provideCertDao(base),
                ),
            )
        }
        net = NetModule.run {
            val cookies = provideCookies(app)
            val gson = providesGson()
            val http = provideNetworkApi(providesRetrofit(providesMultipleConverterFactor(gson), provideOkhttpClient(provideLoggingInterceptor(), cookies)))
            provideNetRepository(http, cookies, db, app)
        }
        val store = DataStoreModule.run { provideDataStoreRepository(provideDataStoreSource(app)) }
        repo = ConnectionRepositoryImpl(app, store, db, net)
        // The broker address is saved before connectToBroker is called, and the user is signed in
        // before that call too.
        io {
            store.saveBrokerDto(BrokerSettingsDto(isActive = true, address = site.broker.host, port = site.broker.port.toString()))
            site.signIn(net)
            repo.connectToBroker()
        }
        waitUntil("broker") { repo.statusBroker.value == StatusConnectedDto.CONNECTED }
    }

    @After
    fun tearDown() {
        // Skipped when setUp failed before the repository existed; the controllers are closed
        // either way.
        if (::repo.isInitialized) io { repo.onClearedApp() }
        controllers.forEach { it.close() }
    }

    @Test
    fun scanningListsTheControllerWithTheServersKeyAndFirmware() {
        val controller = controller()
        io { repo.startScanningBLE() }
        // Scanning runs on its own, so the list is polled until this controller's MAC appears.
        val found = waitFor("device listed") { repo.devices.value.firstOrNull { it.mac == controller.mac } }
        assertEquals(controller.uuid, found.deviceUUid)
        assertEquals("1.4.2" to false, found.firmwareVer to found.modeBoot)
        // The AES key and the configuration flag both come from the server, where controller()
        // registered the uuid.
        assertEquals(site.aesKeys[controller.uuid] to true, found.aes to found.canConfiguration)
        assertTrue("server firmware 1.5.0 is newer", found.hasUpdate)
    }

    @Test
    fun connectingCompletesTheHandshakeAndTheSubscription() {
        val controller = controller()
        val device = connect(controller)
        assertTrue(controller.sessionUp)
        assertEquals("1.4.2" to "2", device.firmwareVer to device.hardwareVer)
    }

    @Test
    fun aControllerCertifiedByAnotherRootIsRefused() {
        // The device certificate and intermediate come from a separate StandInPki named "Other"
        // instead of the server's PKI that the other tests use.
        val controller = controller(pki = StandInPki("Other"))
        io { repo.startScanningBLE() }
        val found = waitFor("device listed") { repo.devices.value.firstOrNull { it.mac == controller.mac } }
        io { repo.connectByDevice(found) }
        val refusal = waitFor("refusal") { repo.data.value as? CriticalToast }
        assertEquals(AppMessage.Code(MessageCode.GW_CERTIFICATE_CHAIN_INVALID), refusal.message)
        waitUntil("link dropped") { !controller.isLinked }
        // Neither side may keep a session, and the list must not show the device as connected.
        assertFalse(controller.sessionUp || repo.devices.value.any { it.mac == controller.mac && it.bleConnected })
    }

    @Test
    fun aConfigurationSetIsReadBack() {
        val controller = controller()
        val device = connect(controller)
        val config = ACConfigDto(modeWork = 3, modeReader = 1, modeLock = 2, openTime = "4.5", sound = false, bleRead = true)
        io { repo.onSendCommand(CommandToDevice.ChangeConfiguration(config, device)) }
        val read = waitFor("read-back") { (repo.responseDevice.value as? DeviceResponseDto.ConfigurationResponse)?.configuration }
        // lockForce is not set in config but is expected true on read-back, so it is checked
        // separately alongside equalsConfig and bleRead.
        assertTrue("$read", read.equalsConfig(config) && read.bleRead == true && read.lockForce)
        // The controller's own state holds openTime 4.5 as otmt_01s 45, ten times the app's value.
        assertEquals("""{"mode":"tg","ritf":"wieg","ble_card":1,"ltype":"emcf","otmt_01s":45,"bzr":0,"hmode":0,"hltype":0}""", controller.read { state.config.toString() })
    }

    @Test
    fun keysWrittenToTheControllerAreReadBackAndOneRemoved() {
        val controller = controller()
        val device = connect(controller)
        // 30 keys of 7 bytes take two packages each way; the first has leading zeros.
        val keys = (0 until 30).map { KeyDto(uid = "%014X".format(0x10203040506000L * it.coerceAtMost(1) + it * 0x1111 + 1), type = it % 3, target = (it / 3) % 3) }
        io { keys.forEach { db.addKey(it, device) } }
        io { repo.onSendCommand(CommandToDevice.WriteDbKeys(device)) }
        // The count the controller reports back, not the database count, must reach 30.
        waitUntil("written") { (repo.responseDevice.value as? DeviceResponseDto.OnKeyCount)?.controllerKeys == 30 }

        io {
            db.removeKeysByDevice(device)
            // Clears the OnKeyCount left over from the write, which would otherwise satisfy the
            // next wait before the read has finished.
            repo.clearStateDevice()
            repo.onSendCommand(CommandToDevice.ReadKeys(device))
        }
        waitUntil("read") { repo.responseDevice.value is DeviceResponseDto.OnKeyCount }
        // UIDs are uppercased because the format string wrote uppercase hex, and the test doesn't
        // rely on the case they are stored in.
        val stored = io { db.getAllKeysDevice(device) }.orEmpty().map { Triple(it.uid.uppercase(), it.type, it.target) }
        assertEquals(keys.map { Triple(it.uid, it.type, it.target) }.sortedBy { it.first }, stored.sortedBy { it.first })

        // keys[0] is the one with leading zeros. The row read back from the database, not keys[0]
        // itself, is what RemoveKey gets.
        val gone = io { db.getAllKeysDevice(device) }!!.first { it.uid.uppercase() == keys[0].uid }
        io { repo.onSendCommand(CommandToDevice.RemoveKey(gone, device)) }
        waitUntil("removed") { (repo.responseDevice.value as? DeviceResponseDto.OnKeyCount)?.controllerKeys == 29 }
        // The removal reaches the database too, not only the controller.
        assertEquals(29, io { db.getAllKeysDevice(device) }!!.size)
    }

    @Test
    fun aCommandFromTheBrokerReachesTheControllerAndItsReplyComesBackThroughTheApp() {
        val controller = controller()
        connect(controller)
        // The topic root for this controller, with the uuid lowercased; the remote client
        // subscribes and publishes under it.
        val topic = "acs/c1/ctl/${controller.uuid.lowercase()}"
        val aes = site.aesKeys.getValue(controller.uuid)
        val remote = MqttClient.builder().useMqttVersion3().identifier("cloud").serverHost(site.broker.host).serverPort(site.broker.port).buildBlocking()
        remote.connect()
        try {
            // The publish stream is opened before subscribing and publishing, so a queue exists
            // before the reply can arrive.
            val replies = remote.publishes(MqttGlobalPublishFilter.ALL)
            remote.subscribeWith().topicFilter("$topic/data/dia").send()
            // The command is sealed with the controller's AES key and uuid around an empty body.
            remote.publishWith().topic("$topic/cmd/dia/get").payload(ControllerCrypto.seal(aes, controller.uuid, 7, ByteArray(0))).send()
            val reply = replies.receive(20, TimeUnit.SECONDS).orElseThrow { AssertionError("no reply") }
            // The reply is unsealed with the same key and uuid, and the pmv in its JSON must equal
            // the controller's state.supplyMv.
            val dia = JsonParser.parseString(String(ControllerCrypto.open(aes, controller.uuid, reply.payloadAsBytes)!!)).asJsonObject
            assertEquals(controller.read { state.supplyMv }, dia.get("pmv").asInt)
        } finally {
            remote.disconnect()
        }
    }

    @Test
    fun disconnectingEndsTheSession() {
        val controller = controller()
        val device = connect(controller)
        io { repo.disconnectDevice(device) }
        waitUntil("link dropped") { !controller.isLinked }
        assertTrue("MQTT-SN DISCONNECT last", controller.received.last().contentEquals(byteArrayOf(0x02, 0x18)))
        // No reconnection after the 4 s back-off.
        Thread.sleep(5_000)
        // Both the link and the repository's device list are checked after the wait.
        waitUntil("still apart") { !controller.isLinked && repo.devices.value.none { it.mac == controller.mac && it.bleConnected } }
    }

    /** Scans for [controller], connects it and waits until LocalServer has its status. */
    private fun connect(controller: StandInController): DeviceDto {
        io { repo.startScanningBLE() }
        val found = waitFor("device listed") { repo.devices.value.firstOrNull { it.mac == controller.mac } }
        io { repo.connectByDevice(found) }
        // The entry found by the scan is an earlier snapshot; the value returned is the later list
        // entry for which isDeviceConnected() is true.
        return waitFor("device subscribed") { repo.devices.value.firstOrNull { it.mac == controller.mac && it.isDeviceConnected() } }
    }

    private fun controller(pki: StandInPki = site.server.pki, bootMode: Boolean = false): StandInController {
        // n keeps growing across all tests because Site is shared: n 1 gives uuid
        // "0A1B2C3D4E5F0001" and MAC "C0:FF:EE:00:00:01", so no two controllers repeat.
        val n = ++site.devices
        val uuid = "0A1B2C3D4E5F%04X".format(n)
        // getOrPut registers each uuid with the server only once, links it through net.linkDevice
        // and keeps the AES key the server returns.
        val aes = site.aesKeys.getOrPut(uuid) { site.server.registerDevice(uuid, "Door $n").also { io { net.linkDevice(uuid) } } }
        val issued = pki.issueDevice(uuid)
        // The trusted root passed in is always the server's, whichever pki issued the device
        // certificate; the refusal test depends on that mismatch.
        return StandInController(
            app, "C0:FF:EE:00:00:%02X".format(n), uuid, ControllerIdentity(issued.certificate, issued.intermediate, issued.privateKey),
            site.server.pki.root, aes, bootMode = bootMode,
        ).start().also { controllers += it }
    }

    /** Runs the app's suspend calls off the main thread, as its view models do. */
    private fun <T> io(block: suspend CoroutineScope.() -> T): T = runBlocking(Dispatchers.IO, block)

    private fun <T : Any> waitFor(what: String, timeoutMs: Long = 30_000, probe: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs the work posted to the main looper, which under Robolectric does not advance on
            // its own.
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            // fail throws, which ends the loop; with the 30 000 ms default and 20 ms sleeps that
            // comes to roughly 1 500 rounds.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    private fun waitUntil(what: String, timeoutMs: Long = 30_000, probe: () -> Boolean) {
        // Maps true to Unit so that waitFor has a non-null value to return.
        waitFor<Unit>(what, timeoutMs) { if (probe()) Unit else null }
    }

    /** The server, its account, the broker and the firmware folder, shared by the tests of this class. */
    private class Site {
        /**
         * A zip offering 1.5.0, newer than the 1.4.2 the controllers report, so a listed
         * controller shows hasUpdate.
         */
        val firmware: File = Files.createTempDirectory("fw").toFile().also { dir ->
            ZipOutputStream(File(dir, "z5rbt-1.5.0.zip").outputStream()).use { zip ->
                zip.putNextEntry(ZipEntry("z5rbt.json"))
                zip.write("""{"fm":"1.5.0","critical":0}""".toByteArray())
                zip.putNextEntry(ZipEntry("z5rbt.bin"))
                zip.write(ByteArray(1000) { it.toByte() })
            }
        }
        val server = VendorServerStandIn(firmware).start()
        val broker = LocalBroker()
        val aesKeys = HashMap<String, String>()
        /**
         * Counts the controllers made so far across all tests; controller() increments it.
         */
        var devices = 0
        private val user = UserDto(pass = "secret-1", login = "door@site.test")
        private var registered = false

        /** Registers and verifies the account the first time, then signs in, as the app does. */
        suspend fun signIn(net: NetRepository) {
            // A second signIn, from a later test's setUp, only logs in, since the account already
            // exists on the shared server.
            if (!registered) {
                net.registerUser(user)
                // The six-digit code is taken from the last message in the server's outbox, which
                // registerUser caused to be sent.
                val code = Regex("\\d{6}").find(server.outbox.last().text)!!.value
                net.verification(user.copy(verification = code))
                registered = true
            } else {
                net.authorizationUser(user)
            }
        }
    }

    companion object {
        /**
         * lazy creates the Site, with its server and broker, on first use and keeps it for every
         * test in the class.
         */
        private val site by lazy { Site() }
    }
}
