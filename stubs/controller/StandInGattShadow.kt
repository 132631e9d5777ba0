// Part of the stand-in controller (tests only): a Robolectric shadow of BluetoothGatt for links to a
// StandInController. Every characteristic write reaches the controller (the stock shadow keeps only the
// last one), and disconnect() reports back later on the controller's thread, as a radio does (the stock
// shadow calls back inline, which recurses in the app's GattCallback), or not at all once the controller
// is closed. Other links keep the stock shadow.
package stubs.controller

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowBluetoothGatt

@Implements(BluetoothGatt::class)
class StandInGattShadow : ShadowBluetoothGatt() {
    @RealObject
    private lateinit var realGatt: BluetoothGatt

    @Implementation(minSdk = Build.VERSION_CODES.TIRAMISU)
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
        val controller = StandInController.linkedTo(realGatt)
            ?: return super.writeCharacteristic(characteristic, value, writeType)
        return if (controller.onWrite(realGatt, characteristic, value.copyOf())) BluetoothGatt.GATT_SUCCESS
        else BluetoothGatt.GATT_FAILURE
    }

    /** A link to a stand-in closed since (an app left over from an earlier test) hears nothing. */
    @Implementation
    override fun disconnect() {
        val controller = StandInController.linkedTo(realGatt)
        if (controller != null) controller.onDisconnect(realGatt)
        else if (!StandInController.isStandIn(realGatt)) super.disconnect()
    }
}
