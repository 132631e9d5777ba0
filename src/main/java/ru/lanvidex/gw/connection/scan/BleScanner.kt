/*
 * Runs an Android BLE scan filtered by the configured device name and turns each result into a
 * BleDevice for the listener. startScan checks the adapter and the permission, starts the scan and
 * launches a once-per-second countdown. Every scan result resets that countdown, and when it
 * reaches zero the listener gets onScanIdle. stopScan stops both the single-result and the batch
 * scans, cancels the countdown and reports scanning as false. Listener calls made from the
 * countdown run on Dispatchers.IO.
 */
package ru.lanvidex.gw.connection.scan

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.lanvidex.gw.connection.BleConfig
import ru.lanvidex.gw.connection.BleDevice
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.debug
import ru.lanvidex.gw.protocol.error

class BleScanner(
     context: Context,
     private val config: BleConfig,
    private val logger: ProtocolLogger,
     private val listener: Listener,
) {
    /**
     * Keeps only the application context so the scanner does not hold on to an Activity.
     */
    private val context: Context = context.applicationContext

    private val idleTimeoutSec = config.scanIdleTimeoutSec // время без активности -> UI

    /**
     * Seconds left before the scan counts as idle. It is shared between the scan callbacks and the
     * countdown coroutine, hence atomic.
     */
    private var scanDelay = AtomicInteger(idleTimeoutSec)

    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Non-null while the countdown loop is running; runJobRefresh checks it so a second loop is
     * not launched.
     */
    private var jobRefresh: Job? = null

    // === Public callback ===

    interface Listener {
        fun onScanStateChanged(scanning: Boolean) {}
        fun onDeviceFound(device: BleDevice) {}
        fun onDevicesFound(devices: List<BleDevice>) {}
        fun onScanIdle() {}
    }

    // === Internal callbacks ===

    private val scanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            scanDelay.set(idleTimeoutSec)
            result?.device?.let {
                // Raw advertisement bytes are parsed here for uuid, boot mode and firmware
                // version. A null scan record yields an empty list, so uuid is empty, bootMode is
                // false and the firmware version is empty.
                val info = mapBleToSensorInfo(it, result.scanRecord?.deviceName, parseBLEAdvertiseData(result.scanRecord?.bytes))
                listener.onDeviceFound(info)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            logger.error("BleScanner.scanCallback", "onScanFailed errorCode=$errorCode")
            // The scan already running with this callback keeps going.
            if (errorCode == SCAN_FAILED_ALREADY_STARTED) return
            stopScan()
        }
    }
    /**
     * Callback for the delayed-report scan. With a report delay set, Android delivers results in
     * groups through onBatchScanResults.
     */
    private val batchesCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)

        }
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            scanDelay.set(idleTimeoutSec)
            val list = mutableListOf<BleDevice>()
            results?.let {
                it.forEach { r->
                    r.device?.let {
                        val info = mapBleToSensorInfo(it, r.scanRecord?.deviceName, parseBLEAdvertiseData(r.scanRecord?.bytes))
                        list.add(info)
                    }
                }
                // The whole batch is reported at once, even when it is empty because every result
                // lacked a device.
                listener.onDevicesFound(list)
            }
        }
        override fun onScanFailed(errorCode: Int) {
            // Only the batch scan is stopped, and the listener is not told.
            stopBatchesScanning()
        }

    }

    private fun getBluetoothAdapter(): BluetoothAdapter? =
        BluetoothAdapter.getDefaultAdapter()

    private fun getScanner(): BluetoothLeScanner? =
        getBluetoothAdapter()?.takeIf { it.isEnabled }?.bluetoothLeScanner

    private fun getBatchesScanner(): BluetoothLeScanner? =
        getScanner()

    fun startScan() {
        val scanner = getScanner()
        // Without an enabled adapter or scan permission, the listener just gets scanning=false and
        // nothing is started.
        if (scanner == null || !hasScanPermission()) {
            logger.error("BleScanner.scanByOneDevices",
                "Сканирование невозможно: scanner=${scanner != null}, permission=${hasScanPermission()}"
            )
            listener.onScanStateChanged(false)
            return
        }
        val settings = ScanSettings.Builder()
            .build()

        val filters = mutableListOf<ScanFilter>()

        filters.add(
            ScanFilter.Builder()
                .setDeviceName(config.deviceName)
                .build()
        )

        try {
            scanner.startScan(filters, settings, scanCallback)
        } catch (e: Exception) {
            logger.error("BleScanner.scanByOneDevices", "startScan: ${e.message}")
            listener.onScanStateChanged(false)
            return
        }
        // The countdown is filled only after startScan succeeds, so a failed start never leads to
        // onScanIdle.
        scanDelay.set(idleTimeoutSec)
        listener.onScanStateChanged(true)
        runJobRefresh()
    }

    /**
     * From Android 12 (API 31, S) scanning needs BLUETOOTH_SCAN; older versions need fine location
     * instead.
     */
    private fun hasScanPermission(): Boolean {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            Manifest.permission.BLUETOOTH_SCAN
        else
            Manifest.permission.ACCESS_FINE_LOCATION

        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun scanBathesDevices() {
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setReportDelay(5000L)
            .build()
        val filters = mutableListOf<ScanFilter>()

        filters.add(
            ScanFilter.Builder()
                .setDeviceName(config.deviceName)
                .build()
        )
        getBatchesScanner()?.startScan(filters, settings,batchesCallback)
    }

    fun stopScan() {
        logger.debug("BleScanner", "BleScanner.stopAllScanning")
        stopOneScanning()
        stopBatchesScanning()
        // Cancelling and clearing the job lets the next startScan launch a fresh countdown.
        jobRefresh?.cancel()
        jobRefresh = null
        listener.onScanStateChanged(false)
    }

    private fun stopOneScanning() {
        try {
            getScanner()?.stopScan(scanCallback)
        } catch (e: Exception) {
            logger.debug("BleScanner", "BleScanner.stopOneScanning ${e.message}")
        }
        // Because stopScan also calls this, the listener can receive scanning=false twice in a
        // row.
        listener.onScanStateChanged(false)
    }

    private fun stopBatchesScanning() {
        try {
            getBatchesScanner()?.stopScan(batchesCallback)
        } catch (e: Exception) {
            logger.debug("BleScanner", "BleScanner.stopBatchesScanning ${e.message}")
        }

    }

    private fun mapBleToSensorInfo(
        device: BluetoothDevice,
        localName: String?,
        packageParse: List<BLEAdvertiseData>
    ): BleDevice {
        val address = device.address
        val name = localName
        val uuid = getUUid(packageParse)
        val bootMode = getBootMode(packageParse)
        val fmVersion = getFmVersion(packageParse)
        // foundTs is the time of mapping on this device, not a timestamp taken from the scan
        // record.
        val lastAdvAt = System.currentTimeMillis()
        return BleDevice(
            mac = address,
            name = name,
            uuid = uuid,
            bootMode = bootMode,
            firmwareVersion = fmVersion,
            foundTs = lastAdvAt
        )
    }

    private fun runJobRefresh() {
        if (jobRefresh == null) {
            jobRefresh = managerScope.launch(Dispatchers.IO) {
                while (true) {
                    // Example with idleTimeoutSec 10: with no results the counter drops 10, 9 … 0
                    // over ten seconds and onScanIdle fires. After another second it is reset to
                    // 10 and decremented again. Any result in between sets it back to 10.
                    if (scanDelay.get() == 0) {
                        listener.onScanIdle()
                        delay(1_000L)
                        scanDelay.set(idleTimeoutSec)
                    }
                    scanDelay.decrementAndGet()
                    delay(1_000L)
                }
            }
        }
    }

}
