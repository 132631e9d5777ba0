/*
 * Opens a Bluetooth LE GATT link to one device and carries MQTT traffic over it as MQTT-SN bytes,
 * after a crypto handshake unless the device is in boot mode. Outgoing messages go from
 * onSendMessage through the converter to writeToGatt, and incoming notifications from BleCallback
 * reach readResponse, which hands them to the crypto protocol until its finish callback clears
 * isNeedCrypto and to the converter after that. The GATT handle, the characteristics, isNeedCrypto
 * and inDevice are shared by all these paths. connect must run first, because writes are dropped
 * until the GATT callback has supplied the write characteristic.
 */
package ru.lanvidex.z5rbt.data.repository.gw.ble.connection

import android.Manifest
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

import java.lang.ref.WeakReference
import java.util.UUID

import ru.lanvidex.z5rbt.data.entity.MessageMqtt
import ru.lanvidex.z5rbt.data.repository.gw.ble.sn.MqttSnMessageConverter
import ru.lanvidex.z5rbt.data.repository.gw.crypto.CryptoProtocol
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.domain.entity.CertificateConfigDto
import ru.lanvidex.z5rbt.domain.entity.DeviceDto
import ru.lanvidex.z5rbt.domain.entity.logs.BaseLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.ErrorLogDto
import ru.lanvidex.z5rbt.domain.entity.logs.InfoLogDto

/**
 * All results go out through the constructor callbacks: connection state, received publishes,
 * subscriptions, acks, logs and protocol errors.
 */
class BleConnection(
    var weakContext: WeakReference<Context>,
    var onPublishMessage: (MessageMqtt, DeviceDto) -> Unit,
    var onSubscribe: (String, DeviceDto?) -> Unit,
    val onConnectBle: (DeviceDto?) -> Unit,
    val onLogging: (message: BaseLogDto) -> Unit,
    val onProtocolError: (mes: String) -> Unit,
    val onPuback: (MessageMqtt) -> Unit
) {
    /**
     * Set by connect from the device's boot mode, cleared by the crypto protocol's finish callback
     * and by disconnect; while true, incoming bytes belong to the handshake.
     */
    private var isNeedCrypto = true
    private var service: BluetoothGattService? = null
    private var gatt: BluetoothGatt? = null
    private var writeChar: BluetoothGattCharacteristic? = null
    private var notifyChar: BluetoothGattCharacteristic? = null
    /**
     * The converter callbacks read this at call time, so received publishes are dropped while it
     * is null; onConnect replaces it with a copy holding the new connection status.
     */
    private var inDevice: DeviceDto? = null //для обновление инфы
    /**
     * Handshake bytes produced by the protocol go straight to the GATT write; a protocol error
     * also tears the connection down.
     */
    private val cryptoProtocol = CryptoProtocol(
        onPushCrypto = { writeToGatt(it) },
        onFinishCrypto = { isNeedCrypto = false },
        onProtocolError = {
            onProtocolError.invoke(it)
            disconnect()
        },
        onLogging = onLogging,
    )

    private var converter = MqttSnMessageConverter(
        onSubscribe = { onSubscribe.invoke(it, inDevice) },
        onPublishMessage = { mes -> inDevice?.let { onPublishMessage.invoke(mes, it) } },
        onLogging = onLogging,
        onPuback = onPuback
    )
    /**
     * Steps run in order: store the device, prepare crypto, register the pairing receiver, drop
     * any old bond, bond, then open GATT; the outcome arrives later through callbackGat.
     */
    suspend fun connect(device: DeviceDto?, cert: CertificateConfigDto?){

        // Without a context nothing is connected; the device is reported as it is, unconnected.
        val context = weakContext.get() ?: return onConnectBle.invoke(device)
        // Stored before the null check, so a null device also clears the previous one.
        inDevice = device
        device ?: return

        // Example: modeBoot true gives isNeedCrypto false, needs no certificate and skips
        // createBond; modeBoot false requires a certificate and bonding.
        isNeedCrypto = !(device?.modeBoot ?: false)
        if (!(device?.modeBoot ?: false)) {
            // A missing certificate stops the connect before any receiver is registered or GATT is
            // opened.
            cert ?: run{
                onLogging.invoke(InfoLogDto(tag = "BleConnection.updateInitCrypto", message = "Certificate is null"))
                onProtocolError.invoke("Ошибка загрзки сертификатов")
                return
            }
            cryptoProtocol.init(cert)
        }
        // Maximum priority lets this receiver answer the pairing request before the system handles
        // it; disconnect unregisters it.
        context.registerReceiver(
            pairingReceiver, IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
                priority = Int.MAX_VALUE
            }
        )
        val bluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.mac)
        // An old bond is removed first, so each connect goes through pairing again, which the
        // receiver answers.
        removeBonding(bluetoothDevice)
        if (!device.modeBoot) bluetoothDevice?.createBond()

          // Without the permissions, no connect is attempted and the device is reported
          // unconnected, so the caller's retry loop may try again.
          if (bluetoothDevice !=null &&  checkBluetoothPermissions()) {
              bluetoothDevice.connectGatt(context, false, callbackGat, BluetoothDevice.TRANSPORT_LE)
          } else onConnectBle.invoke(inDevice)
    }


    /**
     * If the link is not ready, the bytes are built and logged but writeToGatt drops them.
     */
    fun onSendMessage(messageFromMqtt: MessageMqtt) {
        val bytes = converter.createMessage(messageFromMqtt)
        onLogging.invoke(InfoLogDto(tag = "BleConnection.onSendMessage", message = messageFromMqtt.topic + " -> [" + bytes.size + "]"))

        writeToGatt(bytes)
    }

    /**
     * Does nothing while writeChar is null, that is, before the service was found or after
     * disconnect; on API 33+ the value-taking overload is used, and earlier versions take the
     * legacy path.
     */
    private fun writeToGatt(bytes: ByteArray) {
        writeChar?.also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt?.writeCharacteristic(it, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            } else {
                legacyCharacteristicWrite(it, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE)
            }
        }
    }

    /**
     * Keeps later publish and subscribe callbacks tagged with the caller's current device data.
     */
    fun updateDevice(device: DeviceDto){
        inDevice = device
    }

    /**
     * During the handshake a null payload is ignored; afterwards any reply the converter returns
     * is written back immediately, and null means nothing to send.
     */
    private fun readResponse(byteArray: ByteArray?){
        if(!isNeedCrypto)
            converter.readBytes(byteArray)?.let{ writeToGatt(it) }

        else
            byteArray?.let { cryptoProtocol.onReadResponse(it) }

    }
    /**
     * Service and characteristics are looked up by fixed UUIDs; if the service is absent, both
     * characteristics stay null and every write is dropped.
     */
    private fun setGatt(gatt: BluetoothGatt) {
        service = gatt.getService(UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e1001"))
        writeChar = service?.getCharacteristic(UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0001"))
        notifyChar = service?.getCharacteristic(UUID.fromString("00002760-08c2-11e1-9073-0e8ac72e0002"))
        this.gatt = gatt

    }
    /**
     * Answers pairing for the device in inDevice and reports bond completion to the crypto
     * protocol.
     */
    private val pairingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE,
                    BluetoothDevice::class.java
                )
            } else {
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            }

            when (intent.action) {
                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    val pairingVariant = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PAIRING_VARIANT,
                        -1
                    )

                    // Only PIN-type requests for the device being connected are answered; requests
                    // for other devices are left alone.
                    if (pairingVariant == BluetoothDevice.PAIRING_VARIANT_PIN &&
                        device != null && device.address.equals(inDevice?.mac, ignoreCase = true)
                    ) {

                        try {
                            val pinCode = "111222"
                            // The PIN is set through the hidden setPin method by reflection; if
                            // that throws, the error is logged and the system dialog is not
                            // suppressed.
                            val method = device?.javaClass?.getMethod(
                                "setPin", ByteArray::class.java
                            )
                            method?.invoke(device, pinCode.toByteArray())

                            // Отменяем системный диалог
                            abortBroadcast()

                        } catch (e: Exception) {
                            logging("e ${e.message}")
                            e.printStackTrace()
                        }
                    }
                }

                // Only BOND_BONDED for the target device has an effect; the other states are only
                // logged.
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val previousBondState =
                        intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1)
                    val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                    when (bondState) {
                        BluetoothDevice.BOND_NONE -> logging("BOND_NONE")
                        BluetoothDevice.BOND_BONDING -> logging("BOND_BONDING : " + (device?.name))

                        BluetoothDevice.BOND_BONDED -> {
                            logging("BOND_BONDED :  " + (device?.name))
                            // Hands bond completion of the target device to the crypto protocol.
                            if (device != null && device.address.equals(inDevice?.mac, ignoreCase = true)) {
                                cryptoProtocol.onDeviceBounded()
                            }
                        }

                        else -> logging(" curen $bondState \nprev $previousBondState")
                    }
                }
            }
        }
    }
    /**
     * Resets the converter, GATT, crypto state and characteristics before anything else, so these
     * are cleared even when the context is gone and the receiver stays registered.
     */
    fun disconnect(){
        converter.disconnect()
        callbackGat.disconnect(gatt)
        cryptoProtocol.clearState()
        isNeedCrypto = false
        writeChar = null
        notifyChar = null
        val context = weakContext.get() ?: return
        onLogging.invoke(InfoLogDto(tag = "BleConnection.disconnect", message = " ${inDevice?.mac} :disconnect "))
        // Unregistering a receiver that was never registered throws, as happens after connect
        // returned early, so the failure is only logged.
        try {
            context.unregisterReceiver(pairingReceiver)
        }
        catch (e: Exception){
            onLogging.invoke(ErrorLogDto(tag = "BleConnection.onSendMessage", message = "unregisterReceiver ${e.message} "))}
    }
    /**
     * removeBond is a hidden method called by reflection; a failure is logged and connect goes on.
     */
    private fun removeBonding(device: BluetoothDevice?) {
        try {
            device?.let {
                it.javaClass.getMethod("removeBond").invoke(it)
            }
        } catch (e: Exception) {
            onLogging.invoke(InfoLogDto(tag = "BleConnection.removeBonding", message = " ${inDevice?.mac} : ${e.message} "))
            e.printStackTrace()
        }
    }

    /**
     * Before API 33, the value and write type are set on the characteristic itself and then
     * written.
     */
    private fun legacyCharacteristicWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int) {
        characteristic.writeType = writeType
        characteristic.value = value
        gatt?.writeCharacteristic(characteristic)
    }
    /**
     * Connection success tells the crypto protocol that the transport is ready, and a loss clears
     * its state; either way the caller gets the device marked as no longer connecting. A GATT
     * error reports the device as unavailable and disconnects.
     */
    private val callbackGat = BleCallback(
        onGattFind = {setGatt(it)},
        onReadResponse = {readResponse(it)},
        onConnect = {
            onLogging.invoke(InfoLogDto(tag = "BleConnection.connect", message = " ${inDevice?.mac} " +
                    "statusConnected:$it "))
            if(it) cryptoProtocol.onTransportReady() else cryptoProtocol.clearState()
            inDevice = inDevice?.copy(statusConnected = it, isConnecting = false)
            onConnectBle.invoke(inDevice)
        },
        onLogging = onLogging,
        onError = {
            onProtocolError.invoke("Устройство недоступно")
            disconnect()
        }

    )

    /**
     * Both the BLUETOOTH and BLUETOOTH_ADMIN permissions must be granted; a lost context also
     * counts as no permission.
     */
    private fun checkBluetoothPermissions(): Boolean {
        val context = weakContext.get() ?: return false
        val hasPermission = ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_ADMIN
                ) == PackageManager.PERMISSION_GRANTED
        return hasPermission
    }

}
