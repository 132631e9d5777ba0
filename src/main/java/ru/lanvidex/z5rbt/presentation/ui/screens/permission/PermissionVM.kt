/*
 * Keeps the permission screen's state in a StateFlow that the UI observes. Two sources feed it: a
 * background loop that pings the network once a second, and intents sent from the UI. The ping
 * loop starts as soon as the view model is built. CheckPermissions reads the granted runtime
 * permissions from a Context. Every change goes through setState, so all writers share the one
 * reducer path.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission

import dagger.hilt.android.lifecycle.HiltViewModel
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.lanvidex.z5rbt.domain.usecase.settings.PingNetworkUseCase
import ru.lanvidex.z5rbt.presentation.ui.base.BaseVM

@HiltViewModel
class PermissionVM @Inject constructor(
    private val pingNetworkUseCase: PingNetworkUseCase
) : BaseVM() {

    private val _state = MutableStateFlow(PermissionState.initial())
    val state: StateFlow<PermissionState> = _state.asStateFlow()

    /**
     * Null until the ping loop starts; runJobPing checks it so that only one loop is ever
     * launched.
     */
    private var jobPing: Job? = null

    init {
        runJobPing()
    }

    private fun runJobPing() {
        if (jobPing == null) {
            // The loop has no exit condition, so it ends only when its coroutine is cancelled;
            // delay is the point where cancellation takes effect.
            jobPing = scope.launch(Dispatchers.IO) {
                while (true) {
                    val connection = pingNetworkUseCase.execute()
                    setState { copy(networkState = connection) }
                    // With a 1000 ms pause after each ping, networkState can lag by about one
                    // second plus the time the ping takes.
                    delay(1000)
                }
            }
        }
    }

    /**
     * Each Update intent overwrites one flag with the value the UI supplies, while
     * CheckPermissions recomputes three flags from the system.
     */
    fun processIntents(intent: PermissionIntent) {
        when (intent) {
            is PermissionIntent.CheckPermissions -> {
                checkPermissions(intent.context)
            }

            is PermissionIntent.UpdateBluetoothState -> {
                setState { copy(isBluetoothEnabled = intent.boolean) }
            }

            is PermissionIntent.UpdateLocationState -> {
                setState { copy(isLocationEnabled = intent.boolean) }
            }

            is PermissionIntent.UpdateBluetoothScanPermission -> {
                setState { copy(isBluetoothScanGranted = intent.boolean) }
            }

            is PermissionIntent.UpdateBluetoothConnectPermission -> {
                setState { copy(isBluetoothConnectGranted = intent.boolean) }
            }

            is PermissionIntent.UpdateLocationPermission -> {
                setState { copy(isLocationPermissionGranted = intent.boolean) }
            }
        }
    }

    private fun checkPermissions(context: Context) {
        var bluetoothScan = false
        var bluetoothConnect = false

        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from API 31 (S), so
        // older versions count both as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothScan = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
            bluetoothConnect = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            bluetoothScan = true
            bluetoothConnect = true
        }

        // Location is checked on every API level, unlike the Bluetooth flags.
        val location = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        setState {
            copy(
                isBluetoothScanGranted = bluetoothScan,
                isBluetoothConnectGranted = bluetoothConnect,
                isLocationPermissionGranted = location
            )
        }
    }

    /**
     * update retries the reducer if the value changed underneath it, so writes from the IO ping
     * loop and from UI intents don't overwrite each other.
     */
    private fun setState(stateReducer: PermissionState.() -> PermissionState) {
        _state.update { it.stateReducer() }
    }
}
