/*
 * Tracks nearby BLE devices and the MQTT broker link, and exposes them to the rest of the app as
 * state flows. Scanner callbacks feed updateDevice, which adds each new MAC after a background
 * server lookup and later drops entries by their last-seen time. Gateway callbacks update
 * connection flags and pass incoming MQTT traffic to LocalServer, chosen by the UUID in the topic.
 * LocalServer reports subscription and boot-mode changes back into the device set and publishes
 * through the gateway. The gateway, scanner and LocalServer callbacks and the repoScope coroutines
 * all write to the shared device set.
 */
package ru.lanvidex.z5rbt.data.repository.gw

import android.content.Context
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import ru.lanvidex.gw.connection.BleConfig
import ru.lanvidex.gw.connection.BleDevice
import ru.lanvidex.gw.connection.BrokerConfig
import ru.lanvidex.gw.connection.BrokerState
import ru.lanvidex.gw.connection.DeviceGateway
import ru.lanvidex.gw.connection.GatewayListener
import ru.lanvidex.gw.connection.scan.BleScanner
import ru.lanvidex.gw.protocol.MqttMessage
import ru.lanvidex.gw.protocol.ProtocolError
import ru.lanvidex.gw.protocol.session.SessionCredentials
import ru.lanvidex.z5rbt.data.repository.gw.local_server.LocalServer
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.BrokerSettingsDto
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto.CONNECTED
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto.CONNECTING
import ru.lanvidex.z5rbt.domain.entity.StatusConnectedDto.DISCONNECT
import ru.lanvidex.z5rbt.domain.entity.appItem.AppMessage
import ru.lanvidex.z5rbt.domain.entity.appItem.BaseItem
import ru.lanvidex.z5rbt.domain.entity.appItem.CriticalToast
import ru.lanvidex.z5rbt.domain.entity.appItem.MessageCode
import ru.lanvidex.z5rbt.domain.entity.command.CommandToDevice
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.response.DeviceResponseDto
import ru.lanvidex.z5rbt.domain.repository.ConnectionRepository
import ru.lanvidex.z5rbt.domain.repository.DataStoreRepository
import ru.lanvidex.z5rbt.domain.repository.DbRepository
import ru.lanvidex.z5rbt.domain.repository.NetRepository

class ConnectionRepositoryImpl @Inject constructor(
    private val context: Context,
    private var dataStoreRepository: DataStoreRepository,
    private val db: DbRepository,
    private val net: NetRepository,
) : ConnectionRepository {

    /**
     * Last-seen time in milliseconds per device UUID. updateScanningList keeps a device that is
     * not connected only while now minus this value is at most 10000. A UUID with no entry counts
     * as 0, so its device is dropped.
     */
    private val mapDeviceUUIDTs = ConcurrentHashMap<String, Long>() //ms
    /**
     * SupervisorJob keeps one failed network or log coroutine from cancelling the others. The IO
     * dispatcher runs the network and database calls.
     */
    private val repoScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * MACs whose lookup coroutine is still running. updateDevice adds a MAC before launching and
     * removes it in finally, so a device that keeps advertising starts at most one lookup at a
     * time.
     */
    private val pendingMacs = ConcurrentHashMap.newKeySet<String>()
    /**
     * Mirrors the scanner's state so that startScanningBLE can stop a running scan before it
     * starts a new one.
     */
    private val stateScanning = AtomicBoolean(false)

    /**
     * Latest result reported by LocalServer; clearStateDevice resets it to None once it has been
     * handled.
     */
    private val _responseDevice = MutableStateFlow<DeviceResponseDto>(DeviceResponseDto.None)
    override val responseDevice: StateFlow<DeviceResponseDto> = _responseDevice.asStateFlow()

    private val _devices = MutableStateFlow<Set<DeviceDto>>(emptySet())
    override val devices: StateFlow<Set<DeviceDto>> = _devices.asStateFlow()

    private val _statusBroker = MutableStateFlow<StatusConnectedDto>(DISCONNECT)
    override val statusBroker: StateFlow<StatusConnectedDto> = _statusBroker.asStateFlow()

    /**
     * One-shot item for the UI, such as a critical toast. clearData clears it only if it still
     * holds the handled item, so an item set in the meantime is kept.
     */
    private val _data = MutableStateFlow<BaseItem?>(null)
    override val data: StateFlow<BaseItem?> = _data.asStateFlow()

    private val bleConfig = BleConfig(
        deviceName = DEVICE_NAME,
        pairingPin = PAIRING_PIN,
    )
    /**
     * The gateway and the scanner share this logger; each entry is written to the log output and
     * also saved through updateLog.
     */
    private val gatewayLogger = protocolLogger { log ->
        logging("ConnectionRepositoryImpl $log")
        updateLog(log)
    }

    /**
     * The listener callbacks read localServer, which is assigned only in init, so they rely on no
     * callback arriving before init has run.
     */
    private val gateway = DeviceGateway(
        context = context,
        bleConfig = bleConfig,
        logger = gatewayLogger,
        listener = object : GatewayListener {
            // Any connect or disconnect resets deviceSubscribe, so the device counts as
            // unsubscribed until onFinishSubscribe sets it again. A disconnect also clears
            // LocalServer's state.
            override fun onDeviceConnectionChanged(mac: String, connected: Boolean) {
                _devices.update { current ->
                    current.map { device ->
                        if (device.mac != mac) device else device.copy(
                            bleConnected = connected,
                            deviceSubscribe = false
                        )
                    }.toSet()
                }
                if (!connected) localServer.clearState()
            }

            override fun onBrokerStateChanged(state: BrokerState) {
                _statusBroker.value = when (state) {
                    BrokerState.CONNECTED -> CONNECTED
                    BrokerState.CONNECTING -> CONNECTING
                    BrokerState.DISCONNECTED -> DISCONNECT
                }
            }

            // Ordinary messages and publish acknowledgements take the same path. A message whose
            // topic names no connected device is dropped.
            override fun onMessage(message: MqttMessage) {
                updateToLocal(message)
            }

            override fun onPuback(message: MqttMessage) {
                updateToLocal(message)
            }

            // Each protocol error becomes a CriticalToast and replaces any item still waiting in
            // data.
            override fun onError(error: ProtocolError) {
                _data.value = CriticalToast(AppMessage.Code(toMessageCode(error)))
            }
        },
    )

    private val bleScanner = BleScanner(
        context = context,
        config = bleConfig,
        logger = gatewayLogger,
        listener = object : BleScanner.Listener {
            override fun onScanStateChanged(scanning: Boolean) {
                stateScanning.set(scanning)
            }

            override fun onDeviceFound(device: BleDevice) {
                updateDevice(device.toDeviceDto())
            }

            // A batch of results goes through the same per-device path as a single result.
            override fun onDevicesFound(devices: List<BleDevice>) {
                updatePackageDevices(devices.map { it.toDeviceDto() })
            }

            // When scanning goes idle, stale entries are still removed even though no new
            // advertisements arrive.
            override fun onScanIdle() {
                updateScanningList(_devices.value)
            }
        },
    )

    /**
     * lateinit because it is built in init with callbacks that use this repository's flows and
     * gateway.
     */
    private lateinit var localServer: LocalServer

    init {
        // LocalServer receives the context only through a WeakReference, so it does not hold it
        // strongly.
        val weakContext = WeakReference(context)
        localServer = LocalServer(
            db,
            weakContext,
            onResponse = {
                _responseDevice.value = it
            },
            onFinishSubscribe = { subDev ->
                if (!subDev.linked)
                    linkedDevice(subDev)

                gateway.setDevice(subDev.mac, !subDev.modeBoot)
                _devices.update {
                    // After a subscription finishes, an unlinked device is linked on the server in
                    // the background. The gateway is told the MAC and whether the device is not in
                    // boot mode, and the stored entry takes the reported versions and UUID.
                    it.map { u ->
                        if (u.mac != subDev.mac) u else {
                            u.copy(
                                deviceSubscribe = true,
                                hardwareVer = subDev.hardwareVer,
                                firmwareVer = subDev.firmwareVer,
                                bootLoaderVer = subDev.bootLoaderVer,
                                deviceUUid = subDev.deviceUUid,
                                isBootloader = subDev.isBootloader,
                            )
                        }
                    }.toSet()
                }
            },
            onChangeModeBoot = { upDev ->
                _devices.update {
                    // On a boot-mode change, the stored entry takes the new UUID, mode,
                    // subscription flag and key. The gateway is then given the updated mode for
                    // the same MAC.
                    it.map { u ->
                        if (u.mac != upDev.mac) u else {
                            u.copy(
                                deviceUUid = upDev.deviceUUid,
                                modeBoot = upDev.modeBoot,
                                deviceSubscribe = upDev.deviceSubscribe,
                                aes = upDev.aes,
                            ).also { updated -> gateway.setDevice(updated.mac, !updated.modeBoot) }
                        }
                    }.toSet()
                }
            },
            onLogging = { updateLog(it) },
            onPublishMessage = { message ->
                gateway.publish(message)
            },
            onCodingError = {
                _data.value = CriticalToast(it)
            },
        )
    }

    /**
     * Disconnects first, then removes every entry with that MAC from the set, then clears
     * LocalServer's state.
     */
    override suspend fun disconnectDevice(params: DeviceDto) {
        if (params != null) {
            gateway.disconnectDevice()
            _devices.value = _devices.value.toMutableList().apply {
                removeIf { it.mac == params.mac }
            }.toSet()
            localServer.clearState()
        }
    }

    /**
     * Full teardown: clears the session, drops the BLE link, empties the device list and closes
     * the broker connection.
     */
    override suspend fun onClearedApp() {
        localServer.clearState()
        gateway.disconnectDevice()
        _devices.value = emptySet()
        disconnectBroker()
    }

    override suspend fun connectToBroker() {
        // Returns without acting while the broker is connected or connecting, so repeated calls do
        // not open a second connection.
        if (gateway.isBrokerConnected() || _statusBroker.value == CONNECTING) return
        // If reading the settings fails, or the saved settings are inactive, default
        // BrokerSettingsDto values are used. A port that is not a number falls back to the
        // default; for example "abc" becomes 1883.
        val dto = try {
            dataStoreRepository.getBrokerDto()
        } catch (e: Exception) {
            null
        }?.takeIf { it.isActive } ?: BrokerSettingsDto()
        gateway.connectBroker(
            BrokerConfig(
                host = dto.address,
                port = dto.port.toIntOrNull() ?: DEFAULT_BROKER_PORT,
                login = dto.login,
                password = dto.pass,
            ),
        )
    }

    override suspend fun startScanningBLE() {
        // Old scan results are cleared before the new scan, and only BLE-connected devices are
        // kept.
        _devices.getAndUpdate { it.filter { dev -> dev.bleConnected }.toSet() }
        // A scan that is already running is stopped before startScan is called again.
        if (stateScanning.get()) bleScanner.stopScan()
        bleScanner.startScan()
    }

    override suspend fun getDeviceByUUID(uuid: String): DeviceDto? {
        return _devices.value.firstOrNull { it.deviceUUid == uuid }
    }

    override suspend fun clearScanning() {
        _devices.value = emptySet()
    }

    override suspend fun stopScanningBle() {
        bleScanner.stopScan()
    }

    override suspend fun onSendCommand(commandToDevice: CommandToDevice) {
        localServer.onHandleCommand(commandToDevice)
    }

    /**
     * Uses the stored entry with the same UUID, since scanning and LocalServer keep its mac and
     * modeBoot current. A null device or an unknown UUID returns without connecting. If no
     * certificate is stored, null credentials are passed.
     */
    override suspend fun connectByDevice(device: DeviceDto?) {
        _data.value = null
        val certificate = db.getCertificateConfig()
        val con = device?.let { dev ->
            _devices.value.firstOrNull { it.deviceUUid == dev.deviceUUid }
        } ?: return
        // True unless some entry with this MAC is already connected. For example, the same MAC
        // with bleConnected true gives false, so no second connect is made.
        val notConnected = _devices.value.all { it.mac != con.mac || !it.bleConnected }
        if (notConnected) {
            gateway.setDevice(con.mac, !con.modeBoot)
            gateway.connectDevice(certificate?.toCredentials())
        }
    }

    override suspend fun removeFromScanned(device: DeviceDto) {
        if (device != null)
            // The unlink request and the removal run in the background, so this method returns
            // before the device leaves the set.
            repoScope.launch {
                net.unlinkDevice(device)
                _devices.update {
                    it.toMutableSet().apply {
                        // Removal matches by MAC, so a stored copy whose fields differ is removed
                        // too.
                        removeIf { dev -> dev.mac == device.mac }
                    }
                }
                pendingMacs.remove(device.mac)
            }
    }

    /**
     * A null argument always resets. Otherwise the value is reset only if it still equals the
     * handled response, so a newer response is kept.
     */
    override suspend fun clearStateDevice(handled: DeviceResponseDto?) {
        if (handled == null) _responseDevice.value = DeviceResponseDto.None
        else _responseDevice.compareAndSet(handled, DeviceResponseDto.None)
    }

    override suspend fun clearData(item: BaseItem) {
        _data.compareAndSet(item, null)
    }

    /**
     * Stores the server's link result on the entry with this MAC, then reports LinkedDevice
     * through responseDevice.
     */
    private fun linkedDevice(con: DeviceDto) {
        repoScope.launch {
            val res = net.linkDevice(con.deviceUUid)
            _devices.update {
                it.map { cur -> if (cur.mac == con.mac) cur.copy(linked = res) else cur }.toSet()
            }
            _responseDevice.value = DeviceResponseDto.LinkedDevice
        }
    }

    private fun updatePackageDevices(scanDevices: List<DeviceDto>) {
        scanDevices.forEach { updateDevice(it) }
    }

    /**
     * For a known MAC, refreshes the last-seen time under the stored UUID and removes stale
     * entries. For a new MAC, records the time and starts a lookup unless one is already running.
     */
    private fun updateDevice(upDev: DeviceDto) {
        val existing = _devices.value.firstOrNull { it.mac == upDev.mac }
        if (existing != null) {
            mapDeviceUUIDTs[existing.deviceUUid] = upDev.foundTs
            updateScanningList(_devices.value)
            return
        }
        mapDeviceUUIDTs[upDev.deviceUUid] = upDev.foundTs
        // add returns false while a lookup for this MAC is still running, so the new report is
        // skipped.
        if (!pendingMacs.add(upDev.mac)) return
        repoScope.launch {
            try {
                val d = updateAes(upDev)
                // hasUpdate is true whenever the server returns any firmware for the device.
                val lastFirmware = net.getLastFmwDevice(d)?.let { true } ?: false
                // Only the server-derived fields are taken from d; MAC, timestamps and versions
                // come from the scan result.
                val devDTO = upDev.copy(
                    name = d.name,
                    aes = d.aes,
                    hasUpdate = lastFirmware,
                    canConfiguration = d.canConfiguration,
                    linked = d.linked,
                )
                // The last-seen time becomes the later of the stored time and now. A new entry
                // therefore survives the next pruning even when its foundTs is older.
                val now = System.currentTimeMillis()
                mapDeviceUUIDTs[upDev.deviceUUid]?.let { dev ->
                    mapDeviceUUIDTs[upDev.deviceUUid] = maxOf(dev, now)
                } ?: mapDeviceUUIDTs.put(upDev.deviceUUid, now)
                // Checked again by MAC because another path may have added the device while the
                // lookup ran; an entry already present is kept.
                _devices.update {
                    if (it.any { dev -> dev.mac == devDTO.mac }) it
                    else it.plus(devDTO)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling repoScope still stops this coroutine instead of
                // being logged as an error.
                throw e
            } catch (e: Exception) {
                // Any other failure is logged with the MAC and the device is not added.
                // pendingMacs is cleared in finally, so the next advertisement retries.
                updateLog(
                    ErrorLogDto(
                        place = "ConnectionRepositoryImpl.updateDevice",
                        message = "${upDev.mac}: ${e.message}",
                    ),
                )
            } finally {
                pendingMacs.remove(upDev.mac)
            }
        }
    }

    /**
     * Asks the server for the key by UUID. When response.flag is set, the key, name and linked
     * state are copied and canConfiguration becomes true. A null response or a false flag returns
     * the input unchanged. Only the first branch, with no key and not in boot mode, also saves the
     * device to the database.
     */
    private suspend fun updateAes(upDev: DeviceDto): DeviceDto {
        if (upDev.aes == null && !upDev.modeBoot) {
            return net.getAesByUUID(upDev.deviceUUid)?.let { response ->
                if (!response.flag) upDev
                else {
                    val newDevice = upDev.copy(
                        aes = response.aes,
                        canConfiguration = true,
                        linked = response.linked,
                        name = response.name,
                    )
                    db.saveDevice(newDevice)
                    newDevice
                }
            } ?: upDev
        }

        return if (upDev.aes != null) {
            net.getAesByUUID(upDev.deviceUUid)?.let { response ->
                if (!response.flag) upDev
                else {
                    upDev.copy(
                        aes = response.aes,
                        canConfiguration = true,
                        linked = response.linked,
                        name = response.name,
                    )
                }
            } ?: upDev
        } else {
            net.getAesByUUID(upDev.deviceUUid)?.let { response ->
                if (!response.flag) upDev
                else {
                    upDev.copy(
                        aes = response.aes,
                        canConfiguration = true,
                        linked = response.linked,
                        name = response.name,
                    )
                }
            } ?: upDev
        }
    }

    /**
     * Keeps a device if it is connected or was seen at most 10000 ms ago. For example, at now
     * 20000 a device last seen at 9000 is 11000 ms old and is dropped unless it is connected.
     */
    private fun updateScanningList(devices: Set<DeviceDto>) {
        val nowTs = System.currentTimeMillis()

        // keep connected devices and those seen within the last 10 seconds
        val keep = { device: DeviceDto ->
            device.bleConnected || nowTs - (mapDeviceUUIDTs[device.deviceUUid] ?: 0L) <= 10_000
        }
        val filtered = devices.filterTo(HashSet(), keep)

        val fp1 = filtered.map { it.deviceUUid }.toSet()
        val fp2 = _devices.value.map { it.deviceUUid }.toSet()

        // Skips the flow update when the filtered set has the same size and the same UUIDs as the
        // current set, so collectors get no redundant emission.
        if (filtered.size == _devices.value.size && fp1 == fp2) return

        // Filters the live value inside update, not the devices argument, so changes made after
        // the snapshot was taken are not overwritten.
        _devices.update { cur -> cur.filterTo(HashSet(), keep) }
    }

    private fun disconnectBroker() {
        gateway.disconnectBroker()
    }

    /**
     * Fire-and-forget: a failed database write only goes to the log output and does not reach the
     * caller.
     */
    private fun updateLog(log: BaseLogDto) {
        repoScope.launch {
            try {
                db.updateLog(log)
            } catch (e: Exception) {
                logging("ConnectionRepositoryImpl.updateLog ${e.message}")
            }
        }
    }

    private fun updateToLocal(mess: MqttMessage) {
        val device = getDeviceByTopic(mess.topic) ?: return
        localServer.onReadPublish(mess, device)
    }

    private fun getDeviceByTopic(topic: String): DeviceDto? {
        // The UUID is the fourth segment of the topic split on "/"; for example "a/b/c/X1/d" gives
        // "X1". A topic with fewer segments gives null. Matching ignores case and considers only
        // connected devices.
        val uuid = topic.split("/").getOrNull(3) ?: return null
        return _devices.value.firstOrNull { it.bleConnected && it.deviceUUid.equals(uuid, true) }
    }

    private fun toMessageCode(error: ProtocolError): MessageCode = when (error) {
        ProtocolError.CERTIFICATES_NOT_LOADED -> MessageCode.GW_CERTIFICATES_NOT_LOADED
        ProtocolError.BLUETOOTH_PERMISSION_DENIED -> MessageCode.GW_BLUETOOTH_PERMISSION_DENIED
        ProtocolError.PAIRING_CANCELLED -> MessageCode.GW_PAIRING_CANCELLED
        ProtocolError.PAIRING_TIMEOUT -> MessageCode.GW_PAIRING_TIMEOUT
        ProtocolError.PROTOCOL_ERROR -> MessageCode.GW_PROTOCOL_ERROR
        ProtocolError.DEVICE_CERTIFICATE_ERROR -> MessageCode.GW_DEVICE_CERTIFICATE_ERROR
        ProtocolError.CERTIFICATE_CHAIN_INVALID -> MessageCode.GW_CERTIFICATE_CHAIN_INVALID
        ProtocolError.CERTIFICATE_EXPIRED -> MessageCode.GW_CERTIFICATE_EXPIRED
        ProtocolError.KEY_USAGE_VIOLATION -> MessageCode.GW_KEY_USAGE_VIOLATION
        ProtocolError.CHALLENGE_SIGNATURE_INVALID -> MessageCode.GW_CHALLENGE_SIGNATURE_INVALID
        ProtocolError.AUTH_TIMEOUT -> MessageCode.GW_AUTH_TIMEOUT
    }

    /**
     * bootMode decides where the reported version goes. In boot mode it becomes bootLoaderVer and
     * firmwareVer is empty; otherwise the reverse.
     */
    private fun BleDevice.toDeviceDto() = DeviceDto(
        name ?: "empty name",
        "",
        mac = mac,
        deviceUUid = uuid,
        foundTs = foundTs,
        firmwareVer = if (bootMode) "" else firmwareVersion,
        bootLoaderVer = if (bootMode) firmwareVersion else "",
        bleConnected = false,
        modeBoot = bootMode,
    )

    private fun CertificateConfigDto.toCredentials() = SessionCredentials(
        rootCert = rootCert,
        phoneCert = phoneCert,
        intermediateCert = intermediateCert,
        privateKey = privateKey,
    )

    companion object {
        // Used when the saved port cannot be parsed; 1883 is the standard unencrypted MQTT port.
        private const val DEFAULT_BROKER_PORT = 1883
        private const val DEVICE_NAME = "ES_Z5R_BT"
        private const val PAIRING_PIN = "111222"
    }
}
