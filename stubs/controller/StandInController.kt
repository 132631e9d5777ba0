// Stand-in controller (tests only): one access controller played over Robolectric's Bluetooth shadows,
// with its own thread as its radio. It advertises as the app's scanner expects (name ES_Z5R_BT and two
// manufacturer records: device id and mode byte, firmware version) every 2 s while unconnected; accepts the
// GATT link (service, write and notify characteristics, CCC 0x2902; writes and disconnects through
// StandInGattShadow); in application mode runs the secure handshake (the bond broadcasts, its
// certificate chain and signature, and checks the phone's against its trusted root); then speaks
// MQTT-SN over the notify characteristic (CONNECT, REGISTER, SUBSCRIBE, PUBLISH of data/sts, PUBACK) and
// answers commands from ControllerState, AES-CCM where the topic's second level ends in '1'.
package stubs.controller

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

class StandInController(
    context: Context,
    val mac: String,
    /** The 8-byte device id as 16 hex digits. */
    val uuid: String,
    private val identity: ControllerIdentity,
    /** The root the phone's certificate must chain to. */
    private val phoneRoot: X509Certificate,
    /** Hex AES key of the encrypted topics (the one the server hands out for [uuid]). */
    private val aesKey: String?,
    firmware: String = "1.4.2",
    bootloader: String = "1.0.3",
    bootMode: Boolean = false,
) : AutoCloseable {
    private val app = context.applicationContext
    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "stand-in-$mac").apply { isDaemon = true } }
    private val random = SecureRandom()
    private val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)

    val state = ControllerState(uuid, firmware, bootloader, bootMode)

    /** The link the app holds, or null while advertising. */
    @Volatile
    private var gatt: BluetoothGatt? = null
    private var notifyChar: BluetoothGattCharacteristic? = null

    /** True once the handshake passed (or at once in boot mode): frames are then MQTT-SN. */
    @Volatile
    var sessionUp = false
        private set

    /** Frames the phone sent, oldest first, for the tests to look at. */
    val received: MutableList<ByteArray> = java.util.Collections.synchronizedList(mutableListOf())

    // handshake
    private var phoneChallenge: ByteArray? = null
    private var deviceChallenge = ByteArray(16)
    private val toPhone = ArrayDeque<ByteArray>()
    private val phoneParts = HashMap<Int, Array<ByteArray?>>()

    // MQTT-SN
    private val pending = ArrayDeque<ByteArray>()
    private val registered = HashMap<Int, String>() // message id -> topic suffix, until acked
    private val publishIds = HashMap<String, Int>()
    private val commandIds = HashMap<Int, String>()
    private var messageId = 0
    private var counter = 0

    private val encrypted get() = !state.bootMode && aesKey != null
    private val prefix get() = "acs/${if (encrypted) "c1" else "c0"}/ctl/${uuid.lowercase()}"

    fun start(): StandInController {
        controllers[mac.uppercase()] = this
        macs += mac.uppercase()
        shadow<ShadowBluetoothDevice>(device).apply {
            setName(NAME)
            // Once closed, the controller is off the air: a connection attempt is not answered.
            setGattConnectionInterceptor { g -> if (!radio.isShutdown) radio.schedule({ accept(g) }, 30, TimeUnit.MILLISECONDS) }
        }
        radio.scheduleWithFixedDelay({ runCatching { advertise() } }, 0, ADVERTISE_MS, TimeUnit.MILLISECONDS)
        return this
    }

    override fun close() {
        controllers.remove(mac.uppercase(), this)
        radio.shutdownNow()
    }

    /** Runs [block] on the controller's thread and returns its result. */
    fun <T> read(block: StandInController.() -> T): T = radio.submit<T> { block() }.get(5, TimeUnit.SECONDS)

    val isLinked get() = gatt != null

    // ── Advertising ────────────────────────────────────────────────────────────

    private fun advertise() {
        if (gatt != null) return
        val scanner = BluetoothAdapter.getDefaultAdapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner ?: return
        val result = ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60, SystemClock.elapsedRealtimeNanos())
        for (scan in shadow<ShadowBluetoothLeScanner>(scanner).activeScans) {
            val callback = scan.scanCallback() ?: continue
            if (scan.scanFilters().isEmpty() || scan.scanFilters().any { it.matches(result) }) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }

    /** Flags, the local name, then the id record (company, 4 bytes, id, mode) and the version record. */
    private fun advertisement(): ByteArray {
        val name = NAME.toByteArray()
        val version = (if (state.bootMode) state.bootloader else state.firmware).split(".").map { it.toInt().toByte() }
        val idRecord = byteArrayOf(0x10, 0xFF.toByte()) + COMPANY + ByteArray(4) + uuid.hexBytes() +
            byteArrayOf(if (state.bootMode) 0 else 1)
        val versionRecord = byteArrayOf(0x1B, 0xFF.toByte()) + COMPANY + ByteArray(10) + version.toByteArray() + ByteArray(11)
        return byteArrayOf(2, 1, 6, (name.size + 1).toByte(), 0x09) + name + idRecord + versionRecord
    }

    // ── GATT link ─────────────────────────────────────────────────────────────

    private fun accept(g: BluetoothGatt) {
        val shadowGatt = shadow<ShadowBluetoothGatt>(g)
        if (gatt != null || shadowGatt.isClosed) return
        val service = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(
            WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE,
        )
        val notify = BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        notify.addDescriptor(
            BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE),
        )
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        shadowGatt.addDiscoverableService(service)
        shadowGatt.allowCharacteristicNotification(notify)
        gatt = g
        notifyChar = notify
        // Discovery, MTU and the CCC write run inline from here, as the stock shadow does them.
        shadowGatt.notifyConnection(mac)
        if (state.bootMode && gatt === g) startSession()
    }

    /** A write from the app, on the app's thread; it is handled on the controller's. */
    internal fun onWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray): Boolean {
        if (g !== gatt || characteristic.uuid != WRITE) return false
        radio.execute {
            if (g !== gatt) return@execute
            callback(g).onCharacteristicWrite(g, characteristic, BluetoothGatt.GATT_SUCCESS)
            received += value
            if (sessionUp) onMqttSn(value) else onHandshake(value)
        }
        return true
    }

    /** The app drops the link; it hears back later, as from a radio. */
    internal fun onDisconnect(g: BluetoothGatt) {
        radio.execute { if (g === gatt) dropLink() }
        radio.schedule({
            callback(g).onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        }, 20, TimeUnit.MILLISECONDS)
    }

    /** The controller drops the link itself (reboot, bootloader). */
    private fun hangUp() {
        val g = gatt ?: return
        dropLink()
        callback(g).onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
    }

    private fun dropLink() {
        gatt = null
        notifyChar = null
        sessionUp = false
        phoneChallenge = null
        toPhone.clear()
        phoneParts.clear()
        pending.clear()
        registered.clear()
        publishIds.clear()
        commandIds.clear()
    }

    private fun send(frame: ByteArray) {
        val g = gatt ?: return
        val char = notifyChar ?: return
        check(frame.size <= MAX_NOTIFICATION) { "notification of ${frame.size} bytes" }
        val ccc = char.getDescriptor(CCC)?.value
        if (ccc == null || !ccc.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return
        callback(g).onCharacteristicChanged(g, char, frame)
    }

    // ── Secure handshake ──────────────────────────────────────────────────────

    private fun onHandshake(b: ByteArray) {
        if (b.size == 1 && b[0] == MODE_SECURE) return bond(gatt!!)
        if (b.size < 5) return
        val type = b[0].toInt() and 0xFF
        val payload = b.copyOfRange(5, minOf(b.size, 5 + (ByteBuffer.wrap(b, 3, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF)))
        when (type) {
            0x11 -> {
                phoneChallenge = payload.copyOf(16)
                random.nextBytes(deviceChallenge)
                val signed = payload.copyOf(16) + uuid.hexBytes() +
                    ByteBuffer.allocate(4).putInt((System.currentTimeMillis() / 1000).toInt()).array()
                toPhone.clear()
                fragments(0x01, identity.cert.encoded)
                fragments(0x02, identity.ica.encoded)
                toPhone += frame(0x03, signed + ControllerCrypto.sign(identity.key, signed))
                toPhone += frame(0x12, deviceChallenge)
                toPhone.removeFirstOrNull()?.let(::send)
            }
            // The phone's acknowledgement: the next frame, or its failure status back.
            0x30 -> {
                val status = payload.firstOrNull()?.toInt() ?: 0
                if (status != 0) send(frame(0x30, byteArrayOf(status.toByte()))) else toPhone.removeFirstOrNull()?.let(::send)
            }
            0x21, 0x22 -> {
                val parts = phoneParts.getOrPut(type) { arrayOfNulls(b[2].toInt() and 0xFF) }
                val index = b[1].toInt() and 0xFF
                if (index in parts.indices) parts[index] = payload
                send(frame(0x30, byteArrayOf(0)))
            }
            0x23 -> {
                val status = checkPhone(payload)
                send(frame(0x30, byteArrayOf(status.toByte())))
                if (status == 0) {
                    sessionUp = true
                    radio.schedule({ startSession() }, 100, TimeUnit.MILLISECONDS)
                }
            }
        }
    }

    /** 0 when the phone's chain leads to [phoneRoot] and it signed this controller's challenge; 1 or 4 otherwise. */
    private fun checkPhone(response: ByteArray): Int {
        val cert = joined(0x21)?.let(ControllerCrypto::parseCert)
        val ica = joined(0x22)?.let(ControllerCrypto::parseCert)
        if (cert == null || ica == null || !ControllerCrypto.chainValid(cert, ica, phoneRoot)) return 1
        if (response.size != 28 + 64 || !response.copyOf(16).contentEquals(deviceChallenge)) return 4
        return if (ControllerCrypto.verify(cert.publicKey, response.copyOf(28), response.copyOfRange(28, 92))) 0 else 4
    }

    private fun joined(type: Int): ByteArray? =
        phoneParts[type]?.takeIf { parts -> parts.all { it != null } }?.fold(ByteArray(0)) { acc, p -> acc + p!! }

    /** Bonding as the phone's pairing receiver hears it: BONDING, then BONDED. */
    private fun bond(g: BluetoothGatt) {
        bondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE)
        radio.schedule({ if (g === gatt) bondState(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING) }, 50, TimeUnit.MILLISECONDS)
    }

    private fun bondState(state: Int, previous: Int) {
        shadow<ShadowBluetoothDevice>(device).setBondState(state)
        app.sendBroadcast(
            Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous),
        )
    }

    private fun fragments(type: Int, data: ByteArray) {
        val chunks = data.toList().chunked(FRAGMENT).map { it.toByteArray() }
        chunks.forEachIndexed { i, c -> toPhone += frame(type, c, i, chunks.size) }
    }

    private fun frame(type: Int, payload: ByteArray, index: Int = 0, total: Int = 1): ByteArray =
        ByteBuffer.allocate(5 + payload.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(type.toByte()).put(index.toByte()).put(total.toByte()).putShort(payload.size.toShort()).put(payload).array()

    // ── MQTT-SN ───────────────────────────────────────────────────────────────

    private fun startSession() {
        if (gatt == null) return
        sessionUp = true
        pending.clear()
        val client = "ctl-$uuid".toByteArray()
        // flags (clean session), protocol id 1, keep-alive 60 s, client id
        pending += byteArrayOf((6 + client.size).toByte(), CONNECT, 0x04, 0x01, 0x00, 0x3C) + client
        for (topic in state.publishTopics) pending += register(topic)
        for (topic in state.commandTopics) pending += subscribe(topic)
        send(pending.removeFirst())
    }

    private fun register(topic: String): ByteArray {
        val id = ++messageId
        registered[id] = topic
        val name = "$prefix/$topic".toByteArray()
        return byteArrayOf((6 + name.size).toByte(), REGISTER, 0, 0, (id shr 8).toByte(), id.toByte()) + name
    }

    private fun subscribe(topic: String): ByteArray {
        val id = ++messageId
        registered[id] = topic
        val name = "$prefix/$topic".toByteArray()
        return byteArrayOf((5 + name.size).toByte(), SUBSCRIBE, 0x20, (id shr 8).toByte(), id.toByte()) + name
    }

    private fun onMqttSn(b: ByteArray) {
        if (b.size < 2) return
        when (b[1]) {
            CONNACK -> pending.removeFirstOrNull()?.let(::send)
            REGACK -> {
                registered.remove(u16(b, 4))?.let { publishIds[it] = u16(b, 2) }
                next()
            }
            SUBACK -> {
                registered.remove(u16(b, 5))?.let { commandIds[u16(b, 3)] = it }
                next()
            }
            PUBLISH -> {
                if (b.size < 7) return
                if ((b[2].toInt() shr 5) and 0x03 == 1) send(byteArrayOf(7, PUBACK, b[3], b[4], b[5], b[6], 0))
                val command = commandIds[u16(b, 3)] ?: return
                val body = b.copyOfRange(7, b.size)
                val plain = if (encrypted) ControllerCrypto.open(aesKey!!, uuid, body) ?: return else body
                val outcome = state.handle(command, plain)
                outcome.replies.forEach { (topic, payload) -> publish(topic, payload) }
                if (outcome.link != ControllerState.Link.KEEP) radio.schedule({ hangUp() }, 200, TimeUnit.MILLISECONDS)
            }
            DISCONNECT -> sessionUp = false
        }
    }

    private fun next() {
        val frame = pending.removeFirstOrNull()
        if (frame != null) send(frame) else radio.schedule({ publish("data/sts", state.status()) }, 300, TimeUnit.MILLISECONDS)
    }

    private fun publish(topic: String, payload: ByteArray) {
        if (!sessionUp) return
        val id = publishIds[topic] ?: return
        val body = if (encrypted) ControllerCrypto.seal(aesKey!!, uuid, counter++, payload) else payload
        send(byteArrayOf((7 + body.size).toByte(), PUBLISH, 0, (id shr 8).toByte(), id.toByte(), 0, 0) + body)
    }

    private fun u16(b: ByteArray, at: Int) = if (b.size < at + 2) -1 else ((b[at].toInt() and 0xFF) shl 8) or (b[at + 1].toInt() and 0xFF)

    private fun callback(g: BluetoothGatt) = shadow<ShadowBluetoothGatt>(g).gattCallback

    companion object {
        const val NAME = "ES_Z5R_BT"
        private const val ADVERTISE_MS = 2_000L
        private const val FRAGMENT = 200
        private const val MAX_NOTIFICATION = 247
        private const val MODE_SECURE: Byte = 0x01
        private val COMPANY = byteArrayOf(0xFF.toByte(), 0xFF.toByte())
        val SERVICE: UUID = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e1001")
        val WRITE: UUID = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0001")
        val NOTIFY: UUID = UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0002")
        val CCC: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        private const val CONNECT: Byte = 0x04
        private const val CONNACK: Byte = 0x05
        private const val REGISTER: Byte = 0x0A
        private const val REGACK: Byte = 0x0B
        private const val PUBLISH: Byte = 0x0C
        private const val PUBACK: Byte = 0x0D
        private const val SUBSCRIBE: Byte = 0x12
        private const val SUBACK: Byte = 0x13
        private const val DISCONNECT: Byte = 0x18

        private val controllers = ConcurrentHashMap<String, StandInController>()

        /** Every address a stand-in has had, closed ones too. */
        private val macs = ConcurrentHashMap.newKeySet<String>()

        internal fun linkedTo(g: BluetoothGatt): StandInController? = controllers[g.device.address.uppercase()]

        /** True for a link to a stand-in's address, whether or not the stand-in is still there. */
        internal fun isStandIn(g: BluetoothGatt): Boolean = g.device.address.uppercase() in macs

        private fun <T> shadow(instance: Any): T = Shadow.extract(instance)
    }
}
