/*
 * Runs one BLE link to a gateway device: it connects by MAC address, handles bonding and PIN
 * pairing, runs an optional secure-session handshake, and then passes MQTT-SN frames between the
 * device and MQTT-level callbacks. Inbound notifications reach readResponse through GattCallback.
 * They go first to SecureSessionHandshake until it reports the session ready, and after that to
 * MqttSnMessageConverter, whose reply frames are written back. Outbound frames go through one
 * serialized write queue, so only one characteristic write is outstanding at a time. connect must
 * come before any writes; disconnect and the connection-lost callback reset the shared state so
 * that connect can run again.
 */
package ru.lanvidex.gw.connection.gatt

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.lanvidex.gw.connection.BleConfig
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolError
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.debug
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.info
import ru.lanvidex.gw.protocol.mqttsn.MqttSnMessageConverter
import ru.lanvidex.gw.protocol.session.SecureSessionHandshake
import ru.lanvidex.gw.protocol.session.SessionCredentials

/**
 * Each constructor callback is invoked from Bluetooth binder, broadcast or coroutine threads, not
 * from the thread that called connect.
 */
@SuppressLint("MissingPermission")
class GattConnection(
    context: Context,
    private val config: BleConfig,
    private val logger: ProtocolLogger,
    private val onConnectionChanged: (String, Boolean) -> Unit,
    private val onSessionReady: () -> Unit,
    private val onPublishMessage: (MqttMessage) -> Unit,
    private val onSubscribe: (String) -> Unit,
    private val onProtocolError: (ProtocolError) -> Unit,
    private val onPuback: (MqttMessage) -> Unit,
) {
    companion object {
        /**
         * A failed frame is retried up to 50 times, 20 ms apart, which gives roughly one second of
         * retrying before the frame is dropped.
         */
        private const val MAX_WRITE_RETRIES = 50
        private const val WRITE_RETRY_DELAY_MS = 20L

        /**
         * This limit is checked only when drainWriteQueue is entered while a write is flagged in
         * flight. No timer enforces it, so a stuck flag is cleared only by the next write or drain
         * attempt.
         */
        private const val WRITE_TIMEOUT_MS = 1000L // 1 секунда
    }

    private val context = context.applicationContext

    private var converter: MqttSnMessageConverter
    private val writeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * This is a deque so that a frame whose write could not be started can be put back at the head
     * and keep its order.
     */
    private val writeQueue = ConcurrentLinkedDeque<ByteArray>()
    /**
     * This flag is true from the moment a frame is taken from the queue until the write-complete
     * lambda of callbackGat, a failed start, or the timeout clears it.
     */
    private val writeInFlight = AtomicBoolean(false)
    private val receiverRegistered = AtomicBoolean(false)
    /**
     * This is true between BOND_BONDING and the end of bonding. Its compare-and-set makes
     * startPairing and abortPairing act only once per pairing attempt.
     */
    private val pairing = AtomicBoolean(false)

    @Volatile private var gatt: BluetoothGatt? = null
    private var service: BluetoothGattService? = null
    private var writeChar: BluetoothGattCharacteristic? = null
    private var notifyChar: BluetoothGattCharacteristic? = null
    @Volatile private var target: ConnectTarget? = null
    /**
     * When this is true, inbound bytes go to the handshake and the converter is bypassed. The
     * handshake's ready lambda clears it.
     */
    @Volatile private var isNeedCrypto = true

    @Volatile private var pairingDevice: BluetoothDevice? = null
    private var pairingTimeoutJob: Job? = null
    @Volatile private var writeStartedAt: Long = 0L

    private val cryptoProtocol = SecureSessionHandshake(
        { writeToGatt(it) },
        {
            // Clearing the flag first means the bytes that follow are already routed to the
            // MQTT-SN converter when onSessionReady runs.
            isNeedCrypto = false
            onSessionReady()
        },
        {
            onProtocolError(it)
            disconnect()
        },
        logger
    )
    private var writeRetries = 0

    init {
        converter = MqttSnMessageConverter({ onSubscribe(it) }, {
            // Decoded publishes are forwarded only while a connect target is set.
            target?.let { _ -> onPublishMessage(it) }
        }, onPuback, logger)
    }

    val isPairing get() = pairing.get()

    fun connect(device: ConnectTarget, cert: SessionCredentials?) {
        // The target is stored before the checks below, so early returns still leave it set for
        // the MAC filter and the logs.
        target = device

        isNeedCrypto = device.secure
        if (isNeedCrypto) {
            if (cert == null) {
                logger.info("GattConnection.updateInitCrypto", "Certificate is null")
                onProtocolError(ProtocolError.CERTIFICATES_NOT_LOADED)
                return
            }
            // With a missing certificate the method returns before the receiver is registered or a
            // connection is attempted.
            cryptoProtocol.init(cert)
        }

        if (!checkBluetoothPermissions()) {
            logger.error("GattConnection.connect", "Нет разрешения BLUETOOTH_CONNECT")
            onProtocolError(ProtocolError.BLUETOOTH_PERMISSION_DENIED)
            return
        }
        // The compare-and-set registers the receiver at most once until disconnect unregisters it.
        // The maximum priority lets it handle the ordered pairing-request broadcast before the
        // system pairing dialog.
        if (receiverRegistered.compareAndSet(false, true)) {
            context.registerReceiver(pairingReceiver, IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
                priority = Int.MAX_VALUE
            })
        }
        val bluetoothAdapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter ?: return
        if (!bluetoothAdapter.isEnabled) {
            logger.error("GattConnection.connect", "Bluetooth выключен")
            return
        }

        val bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.mac)

        // Any existing bond for this address is removed first. The resulting BONDED to NONE
        // broadcast does not count as a cancellation, because only a NONE that follows BONDING
        // aborts.
        removeBonding(bluetoothDevice)

        gatt?.let {
            // The old handle is detached from the callback before it is closed, so its late events
            // are not taken for the new connection.
            callbackGat.currentGatt = null
            it.disconnect()
            it.close()
        }
        gatt = null
        // Frames left over from the previous link are discarded so they are not written to the new
        // one.
        clearWriteQueue()

        bluetoothDevice?.let { device ->
            gatt = device.connectGatt(context, false, callbackGat, BluetoothDevice.TRANSPORT_LE)
            callbackGat.currentGatt = gatt
            if (gatt == null) {
                logger.error("GattConnection.connect", "connectGatt вернул null")
            }
        }
    }
    fun onSendMessage(messageFromMqtt: MqttMessage) {
        val data = converter.createMessage(messageFromMqtt) ?: return
        logger.info("GattConnection.onSendMessage", "${messageFromMqtt.topic} -> [${data.size}]")
        writeToGatt(data)
    }
    fun disconnect() {
        // finishPairing returns true only if a bonding was in progress. In that case the half-made
        // bond is cancelled as well.
        if (finishPairing()){
            cancelBonding(pairingDevice)
        }
        pairingDevice = null
        val disconnect = converter.disconnect()
        // The MQTT-SN disconnect frame bypasses the queue and is written only when no handshake is
        // pending and a characteristic is present.
        if (!isNeedCrypto && writeChar != null) {
            rawWrite(disconnect)
        }
        clearWriteQueue()
        callbackGat.disconnect(gatt)
        gatt = null
        cryptoProtocol.clearState()
        // connect sets this flag again from the target, so the false here only blocks handshake
        // routing of stray data after disconnect.
        isNeedCrypto = false
        writeChar = null
        notifyChar = null
        logger.info("GattConnection.disconnect", " ${target?.mac} :disconnect ")
        if (receiverRegistered.compareAndSet(true, false)) {
            try {
                 context.unregisterReceiver(pairingReceiver)
            } catch (e: Exception) {
                logger.error("GattConnection.disconnect", "unregisterReceiver ${e.message} ")
            }
        }
    }

    private fun startPairing(device: BluetoothDevice) {
        pairingDevice = device
        // The device is recorded even on a repeated BOND_BONDING, but only the first one starts a
        // timeout job.
        if (!pairing.compareAndSet(false, true)) return
        pairingTimeoutJob?.cancel()
        pairingTimeoutJob = writeScope.launch {
            delay(config.pairingTimeoutMs)
            logger.error("GattConnection.pairing", "таймаут сопряжения ${target?.mac}")
            abortPairing(ProtocolError.PAIRING_TIMEOUT)
        }
    }

    /** Сбрасывает флаг и останавливает таймаут. Возвращает true, если мы действительно были в pairing. */
    private fun finishPairing(): Boolean {
        pairingTimeoutJob?.cancel()
        pairingTimeoutJob = null
        return pairing.getAndSet(false)
    }

    /** Прерывает сопряжение: сбрасывает флаг, отменяет/уничтожает бонд и отключается. */
    private fun abortPairing(error: ProtocolError) {
        // If the timeout and a BOND_NONE both arrive, only the first one passes this guard.
        // disconnect then finds the flag already cleared and does not cancel the bond a second
        // time.
        if (!finishPairing()) return
        cancelBonding(pairingDevice)
        pairingDevice = null
        onProtocolError(error)
        disconnect()
    }

    private fun cancelBonding(device: BluetoothDevice?) {
        if (device == null) return
        try {
            // cancelBondProcess and removeBond are hidden BluetoothDevice methods, so they are
            // reached by reflection. A failure is logged and does not stop the steps that follow.
            device.javaClass.getMethod("cancelBondProcess").invoke(device)
        } catch (e: Exception) {
            logger.error("GattConnection.cancelBonding", " ${target?.mac} : ${e.message} ")
        }
        removeBonding(device)
    }

    private fun removeBonding(device: BluetoothDevice?) {
        device?.let { _ ->
            try {
                device.javaClass.getMethod("removeBond").invoke(device)
            } catch (e: Exception) {
                logger.error("GattConnection.removeBonding", " ${target?.mac} : ${e.message} ")
            }
        }
    }

    private fun writeToGatt(bytes: ByteArray) {
        if (writeChar == null) {
            logger.error("GattConnection.writeToGatt", "write без характеристики, [${bytes.size}] отброшено")
            return
        }
        val mtu = callbackGat.mtu
        // An ATT write carries the MTU minus a 3-byte header, for example 20 bytes at the default
        // MTU of 23. A larger frame is only logged and is still queued.
        if (bytes.size > mtu - 3) {
            logger.error("GattConnection.writeToGatt", "кадр [${bytes.size}] больше MTU-3 [${mtu - 3}]")
        }
        writeQueue.add(bytes)
        drainWriteQueue()
    }


    private fun drainWriteQueue() {
        // Another write is outstanding. If it has run for more than a second, the flag is forced
        // off and the drain starts again.
        if (!writeInFlight.compareAndSet(false, true)) {
            val elapsed = System.currentTimeMillis() - writeStartedAt
            if (elapsed > WRITE_TIMEOUT_MS) {
                logger.error("GattConnection.drainWriteQueue", "таймаут onCharacteristicWrite")
                writeInFlight.set(false)
                drainWriteQueue()
            }
            return
        }
        val next = writeQueue.poll()
        if (next == null) {
            writeInFlight.set(false)
            // Между проверкой poll() и set(false) из колбэка мог прийти
            // enqueue, не увидевший флага и сам не запустивший drain.
            // Перепроверяем очередь, чтобы не выставить зависший кадр.
            if (!writeQueue.isEmpty()) drainWriteQueue()
            return
        }
        // The start time is recorded before the write is started, so the timeout check measures
        // from the first attempt.
        writeStartedAt = System.currentTimeMillis()

        if (rawWrite(next)) {
            writeRetries = 0
        } else {
            // The frame goes back to the head so later frames are not written before it. The flag
            // is released so the delayed retry can take it again.
            writeQueue.offerFirst(next) // обратно — захватили неудачно
            writeInFlight.set(false)

            writeRetries++
            if (writeRetries > MAX_WRITE_RETRIES) {
                logger.error("GattConnection.drainWriteQueue", "запись не удалась после $MAX_WRITE_RETRIES попыток, кадр отброшен")
                // After the 51st consecutive failure, the frame at the head is dropped and the
                // counter is reset.
                writeQueue.pollFirst() // убираем кадр, который не проходит
                writeRetries = 0
            }

            // The retry runs on the IO scope after 20 ms instead of recursing at once, so a
            // failing write does not spin.
            writeScope.launch {
                delay(WRITE_RETRY_DELAY_MS)
                drainWriteQueue()
            }
        }
    }

    private fun rawWrite(bytes: ByteArray): Boolean {
        val char = writeChar ?: return false
        val gatt = gatt ?: return false
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the write reports a status code. Only GATT_SUCCESS counts as
                // started.
                gatt.writeCharacteristic(char, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) == BluetoothGatt.GATT_SUCCESS
            } else {
                @Suppress("DEPRECATION")
                legacyCharacteristicWrite(gatt, char, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            }
        } catch (e: Exception) {
            logger.error("GattConnection.rawWrite", "writeCharacteristic: ${e.message}")
            false
        }
    }

    private fun clearWriteQueue() {
        writeQueue.clear()
        writeInFlight.set(false)
        writeRetries = 0
    }

    private fun readResponse(value: ByteArray?) {
        // Empty or null notifications are ignored before any routing.
        if (value == null || value.isEmpty()) return
        try {
            if (isNeedCrypto) {
                cryptoProtocol.onReadResponse(value)
                // Пока сессия не подтверждена, данные относятся к крипто-рукопожатию и через MQTT-SN не идут.
                if (isNeedCrypto) return
            }
            // The converter can return frames to send in reply, such as acknowledgements, and each
            // one goes through the write queue.
            converter.readBytes(value).forEach {  writeToGatt(it) }
        } catch (e: Exception) {
            logger.error("GattConnection.readResponse", "readResponse [${value.size}]: ${e.message}")
        }
    }

    private fun setGatt(localGatt: BluetoothGatt) {
        // Events from a handle other than the current one are ignored. Characteristics are looked
        // up by the configured UUIDs and stay null if the service is missing.
        if (localGatt != gatt) return
        service = localGatt.getService(config.serviceUuid)
        writeChar = service?.getCharacteristic(config.writeCharacteristicUuid)
        notifyChar = service?.getCharacteristic(config.notifyCharacteristicUuid)
        gatt = localGatt
    }

    @Suppress("DEPRECATION")
    private fun legacyCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        writeType: Int,
    ): Boolean {
        characteristic.writeType = writeType
        // Before API 33 the value is set on the shared characteristic object, and the boolean only
        // says whether the write was started.
        characteristic.value = value
        return gatt.writeCharacteristic(characteristic)
    }

    private fun checkBluetoothPermissions(): Boolean {
        // API 31 is Android 12, where BLUETOOTH_CONNECT replaced the BLUETOOTH permission.
        val permission = if (Build.VERSION.SDK_INT >= 31) {
            Manifest.permission.BLUETOOTH_CONNECT
        } else {
            Manifest.permission.BLUETOOTH
        }
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    private val pairingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE,
                    BluetoothDevice::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            }

            // Нас интересует только текущее устройство цели
            if (device?.address?.equals(target?.mac, ignoreCase = true) != true) return

            when (intent.action) {
                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    val variant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, -1)

                    // Only PIN pairing is answered, and only when a PIN is configured. Other
                    // variants fall through to the system.
                    if (variant == BluetoothDevice.PAIRING_VARIANT_PIN) {
                        val pin = config.pairingPin ?: return
                        try {
                            val method = device.javaClass.getMethod("setPin", ByteArray::class.java)
                            // The PIN string is converted with Kotlin's default UTF-8 charset.
                            method.invoke(device, pin.toByteArray())
                            // Останавливаем всплывающее окно системы
                            abortBroadcast()
                        } catch (e: Exception) {
                            logger.error("GattConnection.setPin", e.message.toString())
                        }
                    }
                }

                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
                    val newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    when (newState) {
                        BluetoothDevice.BOND_BONDING -> {
                            logger.debug("GattConnection.pairing", "BOND_BONDING : ${device.name}" )
                            startPairing(device)
                        }
                        BluetoothDevice.BOND_BONDED -> {
                            logger.debug("GattConnection.pairing", "BOND_BONDED :  ${device.name}")
                            finishPairing()
                            // The handshake is told about the new bond after the pairing timeout
                            // has been stopped.
                            cryptoProtocol.onDeviceBounded()
                        }
                        BluetoothDevice.BOND_NONE -> {
                            logger.debug("GattConnection.pairing", "BOND_NONE")
                            // A drop to NONE counts as a cancelled pairing only when it comes
                            // directly from BONDING.
                            if (prevState == BluetoothDevice.BOND_BONDING) {
                                abortPairing(ProtocolError.PAIRING_CANCELLED)
                            }
                        }
                        else -> {
                            logger.debug("GattConnection.pairing", "bond $prevState -> $newState")
                        }
                    }
                }
            }
        }
    }

    private val callbackGat = GattCallback(
        config,
        { setGatt(it) },
        { readResponse(it) },
        {
            // A finished write frees the slot, and the next queued frame is sent at once.
            writeInFlight.set(false)
            drainWriteQueue()
        },
        { status ->
                logger.info("GattConnection.connect", " ${target?.mac} statusConnected:$status ")
                if (status) {
                    // On a secure target the handshake starts over the new link, and
                    // onSessionReady waits for it to finish. A plain target is ready immediately.
                    if (isNeedCrypto) {
                        cryptoProtocol.onTransportReady()
                    } else {
                        onSessionReady()
                    }
                } else {
                    // On link loss the session and queue are reset, but the pairing receiver stays
                    // registered until disconnect.
                    cryptoProtocol.clearState()
                    clearWriteQueue()
                    writeChar = null
                    notifyChar = null
                    gatt = null
                }
                target?.let { onConnectionChanged(it.mac, status) }
        },
        logger
    )
}
