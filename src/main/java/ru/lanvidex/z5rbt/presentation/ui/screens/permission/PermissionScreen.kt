/*
 * Runs the permission screen by reading state from a Hilt view model and asking for runtime
 * permissions and for Bluetooth and location to be turned on through activity-result launchers;
 * each result goes back to the view model as an intent. The shared awaitingRecheck flag chains
 * these steps: after the user taps check, each successful result calls onGranted again, which
 * picks the next unmet requirement. The chain ends when nothing is left or a step fails. State is
 * read again on each resume and on Bluetooth or location-provider broadcasts, and navigation to
 * scanning fires once isAllGranted becomes true.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.permission

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.lanvidex.z5rbt.data.utils.logging
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.functions.ComposableLifecycle
import ru.lanvidex.z5rbt.presentation.functions.requireActivity
import ru.lanvidex.z5rbt.presentation.ui.dialog.DialogMess
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionIntent.CheckPermissions
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionIntent.UpdateBluetoothConnectPermission
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionIntent.UpdateBluetoothState
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.PermissionIntent.UpdateLocationState
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.components.PermissionScreen
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.utils.enableBle
import ru.lanvidex.z5rbt.presentation.utils.enableBluetooth
import ru.lanvidex.z5rbt.presentation.utils.enableLocation
import ru.lanvidex.z5rbt.presentation.utils.hasAllPermissions
import ru.lanvidex.z5rbt.presentation.utils.isBluetoothEnabled
import ru.lanvidex.z5rbt.presentation.utils.isLocationEnabled
import ru.lanvidex.z5rbt.presentation.utils.openAppSettings
import ru.lanvidex.z5rbt.presentation.utils.requestPermissions


// Permission screen with the initial state and no-op callbacks
val permissionScreenContent: @Composable () -> Unit = {
    val state = PermissionState.initial()
    PermissionScreen(
        state = state,
        navigateToScan = { },
        onEnableLocation = { },
        onBluetoothClick = { },
        onCheckPermission = { }
    )
}


@Composable
fun Permission(
    modifier: Modifier = Modifier,
    navigateToScan: (isNetwork: Boolean) -> Unit
) {

    val context = LocalContext.current
    val vm: PermissionVM = hiltViewModel()
    val state = vm.state.collectAsStateWithLifecycle().value

    // True only while a chain started from onCheckPermission is running; every denial or
    // still-disabled result sets it to false, so later callbacks stop calling onGranted.
    val awaitingRecheck = remember { mutableStateOf(false) }
    val showDenied = remember { mutableStateOf(false) }
    // Sends the current Bluetooth, location and permission status to the view model; it is called
    // on resume, on system broadcasts and on return from app settings.
    val recheck: () -> Unit = {
        vm.processIntents(UpdateBluetoothState(boolean = context.isBluetoothEnabled))
        vm.processIntents(UpdateLocationState(boolean = context.isLocationEnabled))
        vm.processIntents(CheckPermissions(context))
    }
    // Declared as a var with an empty body so the launcher callbacks below can refer to it before
    // the real body is assigned further down; the callbacks read the variable when they run, so
    // they get that assignment.
    var onGranted: () -> Unit = {}
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        vm.processIntents(CheckPermissions(context))
        // Keeps the permissions mapped to false, e.g. {SCAN=true, FINE_LOCATION=false} gives
        // {FINE_LOCATION}.
        val denied = permissions.filterValues { it.not() }.keys
        if (denied.isEmpty()) {
            if (awaitingRecheck.value) onGranted()
        } else {
            awaitingRecheck.value = false
            val activity = context.requireActivity()
            // A denied permission with no rationale to show is treated as permanently refused, so
            // the only way forward is the settings dialog.
            if (denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
                showDenied.value = true
            }
        }
    }
    val bluetoothEnableLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val enabled = context.isBluetoothEnabled
        vm.processIntents(UpdateBluetoothState(boolean = enabled))
        // The chain moves to the next requirement only if Bluetooth is now on; otherwise it stops.
        if (enabled && awaitingRecheck.value) onGranted() else awaitingRecheck.value = false
    }
    val bluetoothConnectLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        vm.processIntents(UpdateBluetoothConnectPermission(granted))
        if (granted) {
            context.enableBluetooth(bluetoothEnableLauncher)
        } else {
            awaitingRecheck.value = false
            val activity = context.requireActivity()
            // BLUETOOTH_CONNECT is a runtime permission only from Android 12, so on older versions
            // a refusal never opens the settings dialog.
            val permanentlyDenied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.BLUETOOTH_CONNECT
                    )
            if (permanentlyDenied) {
                showDenied.value = true
            }
        }
    }
    val locationEnableLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        val enabled = context.isLocationEnabled
        vm.processIntents(UpdateLocationState(boolean = enabled))
        if (enabled && awaitingRecheck.value) onGranted() else awaitingRecheck.value = false
    }
    // The user may have changed anything in settings, so every status is read again whatever the
    // result.
    val settingsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { recheck() }

    // Checks run in a fixed order: Bluetooth first, then the location service, then runtime
    // permissions. When all three are met, the chain ends by clearing awaitingRecheck.
    onGranted = {
        when {
            context.isBluetoothEnabled.not() ->
                context.enableBle(bluetoothEnableLauncher, bluetoothConnectLauncher)

            context.isLocationEnabled.not() -> enableLocation(locationEnableLauncher)
            context.hasAllPermissions().not() -> requestPermissions(permissionsLauncher)
            else -> awaitingRecheck.value = false
        }
    }

    ComposableLifecycle { _, event ->
        logging("event $event")
        // Resuming after another app or a system dialog can leave stale state, so everything is
        // checked again.
        if (event == Lifecycle.Event.ON_RESUME) recheck()
    }

    // The receiver is registered once per context but always calls the newest recheck through this
    // holder, so no re-registration is needed on recomposition.
    val currentRecheck = rememberUpdatedState(recheck)
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                currentRecheck.value()
            }
        }
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        ContextCompat.registerReceiver(
            context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // Unregistering here keeps the receiver from outliving the composition or a change of
        // context.
        onDispose { context.unregisterReceiver(receiver) }
    }

    // Stays true until the first navigation, so navigateToScan is called at most once even if
    // isAllGranted later goes false and then true again.
    val navNext = remember { mutableStateOf(true) }
    // Keyed on the boolean, so the effect runs again only when the all-granted result changes.
    LaunchedEffect(state.isAllGranted()) {
        if (state.isAllGranted() && navNext.value) {
            navNext.value = false
            navigateToScan(state.networkState)
        }
    }

    // Shown after a permanent refusal. Confirming opens app settings through settingsLauncher,
    // whose result triggers recheck.
    if (showDenied.value) {
        DialogMess(
            headerText = stringResource(id = R.string.permission_title),
            mess = stringResource(R.string.permission_denied_mess),
            onConfirm = { showDenied.value = false; context.openAppSettings(settingsLauncher) },
            onDismiss = { showDenied.value = false }
        )
    }

    // The check button starts a chain by setting awaitingRecheck before the first onGranted call;
    // the Bluetooth and location buttons start single steps that end the chain, because the flag
    // stays false.
    PermissionScreen(
        modifier = modifier,
        state = state,
        onBluetoothClick = { context.enableBle(bluetoothEnableLauncher, bluetoothConnectLauncher) },
        onEnableLocation = { enableLocation(locationEnableLauncher) },
        onCheckPermission = {
            awaitingRecheck.value = true
            onGranted()
        },
        navigateToScan = navigateToScan,
    )
}

@PreviewScreenSizes
@Composable
fun PreviewPermissionScreen() {
    Z5RBTTheme(true) {

    }

}
