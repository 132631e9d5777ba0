/*
 * Runs a Bluetooth LE scan filtered to devices advertising the name ES_Z5R_BT and turns each
 * result into a DeviceDto through parseBLEAdvertiseData and its getters, reporting it through the
 * constructor callbacks. Both scan callbacks reset the shared scanDelay counter on every delivery.
 * A coroutine started with the first scan counts that counter down once per second and calls
 * onCleared when it reaches zero, so the caller's device list is emptied after about ten seconds
 * without results. scanByOneDevices starts the per-device scan and the refresh job;
 * stopAllScanning stops both scans, cancels the job and reports that scanning ended.
 */
package ru.lanvidex.z5rbt.data.repository.gw.scanning

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto

class BleSource(
    val onStateScanning: (Boolean) -> Unit,
    val onLogsUpdate: (BaseLogDto) -> Unit,
    val onFoundDevice: (DeviceDto) -> Unit, // Получение найденных устройств
    val onCleared: () -> Unit, // Вызывается каждые 10 сек слушания для очистки списка обнаруженных устройств
    val onFoundPackages: (List<DeviceDto>) -> Unit, // Получение найденных устройств в пакете
    ) {

    /**
     * Null means no refresh loop is running; runJobRefresh checks it so repeated starts share one
     * loop, and stopAllScanning nulls it so the next start launches a new one.
     */
    private var jobRefresh: Job? = null // для 10-ти секундной заденржки сброса списка устройств
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Both scanners are null when the device has no Bluetooth adapter, and every start or stop
     * call on them is then skipped by the safe call.
     */
    private val scanner = bluetoothAdapter?.bluetoothLeScanner
    private val batchesScanner = bluetoothAdapter?.bluetoothLeScanner
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Seconds left before the list is cleared; it is written from scan callbacks and read by the
     * refresh coroutine on an IO thread, hence the atomic.
     */
    private var scanDelay = AtomicInteger(DEFAULT_SCAN_DELAY) // шаг 1 сек, значение = 10

    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            // Any result postpones clearing by resetting the countdown to its full value.
            scanDelay.set(DEFAULT_SCAN_DELAY)
            result?.device?.let { device ->
                onFoundDevice(
                    mapBleToSensorInfo(
                        device = device,
                        localName = result.scanRecord?.deviceName,
                        packageParse = parseBLEAdvertiseData(result.scanRecord?.bytes)
                    )
                )
            }
        }

        override fun onScanFailed(errorCode: Int) {
            // A failed scan is stopped and reported as not scanning.
            stopOneScanning()
        }
    }
    private val bathesCallback: ScanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
        }

        // Results arrive in groups after the report delay set in scanBathesDevices. Entries
        // without a device are dropped, and an empty list is still passed on when results is
        // non-null.
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            scanDelay.set(DEFAULT_SCAN_DELAY)
            val listDevices = mutableListOf<DeviceDto>()
            if (results != null) {
                results.forEach { result ->
                    result.device?.let { device ->
                        listDevices.add(
                            mapBleToSensorInfo(
                                device = device,
                                localName = result.scanRecord?.deviceName,
                                packageParse = parseBLEAdvertiseData(result.scanRecord?.bytes)
                            )
                        )
                    }
                }
                onFoundPackages(listDevices)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            stopBatchesScanning()
        }
    }

    /**
     * ---------------------- функции сканирования -------------------------------
     */
    fun scanByOneDevices() {
        onStateScanning(true)
        runJobRefresh()
        val settings = ScanSettings.Builder()
            .build()
        val filters: MutableList<ScanFilter> = mutableListOf()

        // Only advertisers whose name matches this exact string are reported.
        val filter = ScanFilter.Builder()
            .setDeviceName("ES_Z5R_BT")
            .build()

        filters.add(filter)
        scanner?.startScan(filters, settings, scanCallback)
    }

    private fun scanBathesDevices() {
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setReportDelay(5000)
            .build()
        val filters: MutableList<ScanFilter> = mutableListOf()

        val filter = ScanFilter.Builder()
            .setDeviceName("ES_Z5R_BT")

            .build()

        filters.add(filter)
        batchesScanner?.startScan(filters, settings, bathesCallback)
    }

    /**
     * ---------------------- функции для остановки сканирования ------------------------
     */
    fun stopAllScanning() {
        logging("BleSource.stopAllScanning")
        stopOneScanning()
        stopBatchesScanning()
        jobRefresh?.cancel()
        jobRefresh = null
        onStateScanning(false)
    }

    private fun stopOneScanning() {
        scanner?.stopScan(scanCallback)
        onStateScanning(false)
    }

    private fun stopBatchesScanning() {
        batchesScanner?.stopScan(bathesCallback)
    }


    /**
     *  Собираем DeviceDto из имени, адреса и рекламного пакета устройства
     */
    private fun mapBleToSensorInfo(
        device: BluetoothDevice,
        localName: String?,
        packageParse: List<BLEAdvertiseData>
    ) : DeviceDto {
        val fmVersion = getFmVersion(packageParse)
        val bootMode = getBootMode(packageParse)
        val uUid = getUUid(packageParse)
        return DeviceDto(
            model = localName ?: "empty name",
            name = "",
            address = device.address,
            uuid = uUid,
            lastSeenMs = System.currentTimeMillis(),
            appVersion = if (!bootMode) fmVersion else "", // Первое поле для FM
            bootVersion = if (bootMode) fmVersion else "", // Второе поле для Boot
            isTest = false,
            isBootMode = bootMode
        )
    }

    /**
     * Если каждые 10 сек не будет обновления или сообщений, то чистим список устройств
     */
    private fun runJobRefresh() {
        if (jobRefresh == null) jobRefresh = managerScope.launch(Dispatchers.IO) {
            while (true) {
                // With no results the counter falls 10, 9, … 0 over ten one-second ticks; then
                // onCleared fires, the loop waits a second, refills to 10 and immediately
                // decrements to 9.
                if (scanDelay.get() == 0) {
                    onCleared()
                    delay(1000)
                    scanDelay.set(DEFAULT_SCAN_DELAY)
                }
                scanDelay.decrementAndGet()
                delay(1000)
            }
        }
    }

    @Throws(InterruptedException::class)
    fun getTestDevice() {
        // Blocks the calling thread for about 24 seconds, emitting 12 test devices numbered 12
        // down to 1, each with a different address.
        runBlocking {
            var counter = 12
            while (counter > 0) {
                delay(2000L)
                val newDevice = DeviceDto(
                    model = "Model",
                    name = "name $counter",
                    address = "20.02.02",
                    uuid = "UUID9090$counter",
                    isTest = true
                )
                onFoundDevice(
                    newDevice
                        .copy(address = "20.000.00 $counter")
                )
                counter--
            }
        }
    }
}

/**
 * Number of one-second ticks without scan results before the device list is cleared.
 */
const val DEFAULT_SCAN_DELAY = 10
