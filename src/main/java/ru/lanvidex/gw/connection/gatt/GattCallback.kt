/*
 * Drives one BLE connection from link-up to an active notification subscription, then forwards
 * incoming data and write completions to the supplied lambdas. A connected state starts service
 * discovery. Discovery reports the gatt through onDeviceConnected and requests a larger MTU. The
 * MTU result, or a refused request, enables notifications by writing the CCC descriptor, and a
 * successful descriptor write reports statusConnected(true). Every callback first checks that its
 * gatt is currentGatt, so events from an earlier connection are dropped, and any failure along the
 * chain goes through disconnect, which closes the gatt and reports statusConnected(false).
 */
package ru.lanvidex.gw.connection.gatt

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import ru.lanvidex.gw.connection.BleConfig
import ru.lanvidex.gw.protocol.ProtocolLogger
import ru.lanvidex.gw.protocol.error
import ru.lanvidex.gw.protocol.info

/**
 * Обратный вызов GATT: обработка ошибок и повтор поиска дескриптора CCC (0x2902).
 */
class GattCallback(
    private val config: BleConfig,
    private var onDeviceConnected: (BluetoothGatt) -> Unit,
    private var onCharacteristicChanged: (ByteArray?) -> Unit,
    private var onWriteCompleted: () -> Unit,
    private var statusConnected: (Boolean) -> Unit,
    private val logger: ProtocolLogger
) : BluetoothGattCallback() {

    companion object {
        /**
         * With 2, a missing descriptor triggers at most two cache refreshes and rediscoveries, so
         * it is looked up at most three times per connection before giving up.
         */
        private const val MAX_CCC_RETRIES = 2
    }

    /**
     * Must be set to the gatt of the active connection before its callbacks arrive; disconnect
     * clears it, after which all events are ignored.
     */
    @Volatile
    var currentGatt: BluetoothGatt? = null

    /**
     * Takes the negotiated MTU only after a successful onMtuChanged; it keeps its previous value
     * when a change fails and goes back to 23 on disconnect.
     */
    @Volatile
    var mtu: Int = 23
        private set

    /**
     * Reset when a connection comes up and when the descriptor is found, so retries are counted
     * per connection.
     */
    @Volatile
    private var cccRetryCount = 0

    /**
     * Compares by equality against currentGatt, and a null gatt also counts as stale.
     */
    private fun isCurrent(gatt: BluetoothGatt?): Boolean {
        if (gatt == null || gatt != currentGatt) {
            logger.info("GattCallback.isCurrent", "event from stale gatt ignored")
            return false
        }
        return true
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        logger.info("GattCallback.onConnectionStateChange", "status $status, newState $newState")
        if (!isCurrent(gatt)) {
            // A stale gatt that reports disconnection is still closed here to release it.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) gatt?.close()
            return
        }
        when {
            // Other newState values with a success status, such as connecting, match neither
            // branch and are ignored.
            status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED -> {
                cccRetryCount = 0
                if (gatt?.discoverServices() != true) {
                    logger.error("GattCallback.onConnectionStateChange", "discoverServices не запущен")
                    disconnect(gatt)
                }
            }
            // Any error status tears the link down, even if newState reports connected.
            status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED -> {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    logger.error("GattCallback.onConnectionStateChange", "Соединение разорвано: status=$status")
                }
                disconnect(gatt)
            }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        // The null check lets gatt be used as non-null below, although isCurrent already rejects
        // null.
        if (!isCurrent(gatt) || gatt == null) return
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A rediscovery after a CCC retry comes back here, so onDeviceConnected and requestMtu
            // run again on each retry.
            onDeviceConnected(gatt)
            // When the request is refused, no onMtuChanged will follow, so notifications are
            // enabled directly to keep the chain going.
            if (!gatt.requestMtu(config.requestMtu)) {
                logger.error("GattCallback.onServicesDiscovered", "requestMtu отклонён, работаем с MTU по умолчанию")
                enableNotifications(gatt)
            }
        } else {
            logger.error("GattCallback.onServicesDiscovered", "Ошибка discovery: status=$status")
            disconnect(gatt)
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        if (!isCurrent(gatt)) return
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.mtu = mtu
        }
        logger.info("GattCallback.onMtuChanged", "MTU=$mtu status=$status")
        // Notifications are enabled whatever the status, so a failed MTU change still completes
        // the connection.
        enableNotifications(gatt)
    }

    private fun enableNotifications(gatt: BluetoothGatt?) {
        val coreService = gatt?.getService(config.serviceUuid)
        val notifyCharacteristic = coreService?.getCharacteristic(config.notifyCharacteristicUuid)
        val descriptor = notifyCharacteristic?.getDescriptor(BleConfig.CCC_DESCRIPTOR_UUID)

        if (descriptor == null) {
            logger.error("GattCallback.enableNotifications", "ОШИБКА: Дескриптор CCC не найден")
            if (cccRetryCount < MAX_CCC_RETRIES && gatt != null) {
                cccRetryCount++
                logger.info("GattCallback.enableNotifications", "Сброс кэша GATT и повтор discoverServices (попытка $cccRetryCount)")
                // The refresh result is not checked; discovery restarts either way, and its result
                // returns through onServicesDiscovered.
                refreshGattCache(gatt)
                if (gatt.discoverServices() == false) {
                    logger.error("GattCallback.enableNotifications", "discoverServices не запущен")
                    disconnect(gatt)
                }
            } else {
                logger.error("GattCallback.enableNotifications", "Дескриптор CCC не найден после $cccRetryCount повторов, разрываем соединение")
                disconnect(gatt)
            }
            return
        }
        cccRetryCount = 0
        // A found descriptor means gatt was non-null, so the !! does not throw here.
        gatt!!.setCharacteristicNotification(notifyCharacteristic, true)
        var result = false
        // From API 33, writeDescriptor takes the value and returns a status code; earlier versions
        // read the descriptor's value field and return a Boolean.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val res = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            result = res == BluetoothGatt.GATT_SUCCESS
        } else {
            @Suppress("DEPRECATION")
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            @Suppress("DEPRECATION")
            result = gatt.writeDescriptor(descriptor)
        }
        if (!result) {
            logger.error("GattCallback.enableNotifications", "writeDescriptor не запущен")
            disconnect(gatt)
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        if (!isCurrent(gatt)) return
        if (status == BluetoothGatt.GATT_SUCCESS) {
            logger.info("GattCallback.onDescriptorWrite", "Дескриптор успешно записан, подписка активирована")
            // This is the only place that reports the connection as ready.
            statusConnected(true)
        } else {
            logger.error("GattCallback.onDescriptorWrite", "Ошибка записи дескриптора: status=$status")
            disconnect(gatt)
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (!isCurrent(gatt)) return
        onCharacteristicChanged(value)
    }

    @Deprecated("Deprecated in Java")
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        // On API 33 and up, only the overload with the value argument passes data on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return
        if (!isCurrent(gatt)) return
        // The bytes are copied so the callback gets its own array rather than the characteristic's
        // value field; a null characteristic or value passes null.
        @Suppress("DEPRECATION")
        onCharacteristicChanged(characteristic?.value?.copyOf())
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        if (!isCurrent(gatt)) return
        if (status != BluetoothGatt.GATT_SUCCESS) {
            logger.error("GattCallback.onCharacteristicWrite", "Ошибка записи характеристики: status=$status")
        }
        // Called on failure as well, so whatever waits on write completion is released in either
        // case.
        onWriteCompleted()
    }

    fun disconnect(gatt: BluetoothGatt?) {
        gatt?.disconnect()
        gatt?.close()
        // A stale gatt is only closed; state is reset and false is reported only for the current
        // gatt or a null argument.
        if (gatt == null || gatt == currentGatt) {
            currentGatt = null
            mtu = 23
            statusConnected(false)
        }
    }

    /**
     * Сброс кэша GATT через скрытый метод refresh().
     */
    private fun refreshGattCache(gatt: BluetoothGatt): Boolean {
        return try {
            // The method is looked up by reflection, and any failure, including a missing method,
            // is logged and yields false, as does a non-Boolean result.
            val refresh = gatt.javaClass.getMethod("refresh")
            refresh.invoke(gatt) as? Boolean ?: false
        } catch (e: Exception) {
            logger.info("GattCallback.refreshGattCache", "gatt.refresh() недоступен: ${e.message}")
            false
        }
    }
}
