/*
 * Builds the app's Compose navigation graph. Each route in Destinations is mapped to a screen
 * composable, and the screen's callbacks become navController calls. The splash view model's state
 * is collected once here and passed to most screens as splashState, so a state change recomposes
 * them all. Device screens read a device UUID from their back stack entry with getDeviceUUID and
 * draw nothing when it is missing. Several forward transitions pop their origin route inclusively,
 * so pressing back does not return to start, permission or login.
 */
package ru.lanvidex.z5rbt.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.functions.LockScreenOrientation
import ru.lanvidex.z5rbt.presentation.ui.screens.auth.AuthScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.config.ConfigurationScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.device.DeviceInfo
import ru.lanvidex.z5rbt.presentation.ui.screens.diagnostics.DiagnosticScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.keys.KeysScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.EditPassageScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.pass_list.PassageListScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.permission.Permission
import ru.lanvidex.z5rbt.presentation.ui.screens.scan.ScanningScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.settings.Settings
import ru.lanvidex.z5rbt.presentation.ui.screens.start.StartScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.splash.SplashVM
import ru.lanvidex.z5rbt.presentation.ui.screens.support.Support
import ru.lanvidex.z5rbt.presentation.ui.screens.update.UpdateScreen
import ru.lanvidex.z5rbt.presentation.ui.screens.update_app.UpdateApp
import ru.lanvidex.z5rbt.presentation.utils.checkUpdate
import ru.lanvidex.z5rbt.presentation.utils.getDeviceUUID
import ru.lanvidex.z5rbt.presentation.utils.getUpdateInfo
import ru.lanvidex.z5rbt.presentation.utils.navigateToRoute
import ru.lanvidex.z5rbt.presentation.utils.navigateWithCheckUpdate
import ru.lanvidex.z5rbt.presentation.utils.navigateWithStateToRoute
import ru.lanvidex.z5rbt.presentation.utils.navigateWithUpdateToRoute
import ru.lanvidex.z5rbt.presentation.utils.popBackToScanning

/**
 * Places the NavHost inside the given padding, which defaults to none. The activity is used only
 * to finish the app from the auth screen's back press.
 */
@Composable
fun AppNavigation(
    navController: NavHostController,
    activity: MainActivity,
    values: PaddingValues = PaddingValues(),
    splashViewModel: SplashVM,
) {
    // Collection follows the lifecycle, so updates stop while the UI is not started. Each new
    // value recomposes the host and reaches every screen that takes splashState.
    val state by splashViewModel.state.collectAsStateWithLifecycle()
    NavHost(
        navController = navController, modifier = Modifier.padding(values),
        startDestination = Destinations.START.route
    ) {
        composable(Destinations.START.route) {
            // A missing flag defaults to true, so an ordinary launch checks for updates. The
            // UPDATE_APP destination returns here with false through navigateWithCheckUpdate,
            // which keeps the check from running again.
            val checkUpdate = it.checkUpdate() ?: true
            // The permission and home transitions pop START inclusively. Login and download hand
            // START to helpers as the route to pop.
            StartScreen(
                navigateToPermission = { navController.navigate(Destinations.PERMISSION.route) { popUpTo(
                    Destinations.START.route) { inclusive = true } } },
                navigateToLoginScreen = { navController.navigateWithStateToRoute(it, Destinations.AUTH.route, Destinations.START.route) },
                navigateToHomeScreen = { navController.navigate(Destinations.SCANNING_ROUTE.route) { popUpTo( Destinations.START.route) { inclusive = true } } },
                checkUpdate = checkUpdate,
                navigateToDownload = {
                    navController.navigateWithUpdateToRoute(
                        update = it,
                        route = Destinations.UPDATE_APP.route,
                        popUpRoute = Destinations.START.route
                    )
                },
            )
        }
        // Reached from START or from settings, with the update info carried by the entry.
        composable(Destinations.UPDATE_APP.route) {
            val updateInfo = it.getUpdateInfo()
            if (updateInfo == null) {
                // Keyed on Unit, so the redirect runs once while this destination is composed and
                // not on every recomposition.
                LaunchedEffect(Unit) {
                    navController.navigateWithCheckUpdate(
                        checkUpdate = false,
                        route = Destinations.START.route,
                        popUpRoute = Destinations.UPDATE_APP.route
                    )
                }
            } else {
                // Back always leads to START with checkUpdate false and removes UPDATE_APP, even
                // when the screen was opened from settings.
                UpdateApp(
                    updateInfo = updateInfo,
                    onBackPressed = {
                        navController.navigateWithCheckUpdate(
                            checkUpdate = false,
                            route = Destinations.START.route,
                            popUpRoute = Destinations.UPDATE_APP.route
                        )
                    }
                )
            }
        }
        // The origin route goes to the helper so PERMISSION can be popped when moving to AUTH.
        composable(Destinations.PERMISSION.route) {
            Permission(
                navigateToScan = { navController.navigateWithStateToRoute(it, Destinations.AUTH.route, Destinations.PERMISSION.route) },
            )
        }
        // Back closes the activity instead of popping the stack. Entering pops AUTH inclusively,
        // so back from scanning does not reopen login.
        composable(Destinations.AUTH.route) {
            AuthScreen(
                onBackPress = { activity.finish() },
                onEnter = { navController.navigate(Destinations.SCANNING_ROUTE.route) { popUpTo(
                    Destinations.AUTH.route) { inclusive = true } } },
                onSupport = { navController.navigate(
                    Destinations.SUPPORT_ROUTE.route
                ) },
                splashState = state
            )
        }
        composable(Destinations.SUPPORT_ROUTE.route){
            Support(
                onBackPressed = {
                    val res = navController.popBackStack()
                    if(!res)
                    navController.navigate(Destinations.AUTH.route)

                }
            )
        }
        // Only the chosen device's deviceUUid and the DEVICE_INFO route are passed on. The device
        // info screen reads the UUID back with getDeviceUUID.
        composable(Destinations.SCANNING_ROUTE.route) {
            ScanningScreen(
                onChooseDevice = {
                    navController.navigateToRoute(
                        it.deviceUUid,
                        Destinations.DEVICE_INFO_ROUTE.route
                    )
                },
                splashState = state
            )
        }
        composable(Destinations.PASSAGES_LIST.route){
            PassageListScreen(
                navigateToEdit = { navController.navigate(Destinations.PASSAGE_EDIT.route) },
                splashState = state
            )
        }
        composable(Destinations.PASSAGE_EDIT.route){
            EditPassageScreen(
                onBackPressed = { navController.navigateUp() },
                splashState = state
            )
        }
        composable(Destinations.DEVICE_INFO_ROUTE.route) {
            // A null UUID leaves the destination empty and does not redirect anywhere.
            val deviceUUID = it.getDeviceUUID()
            if (deviceUUID != null) {
                // The orientation lock applies only when a UUID is present, because it sits inside
                // the null check.
                LockScreenOrientation()
                DeviceInfo(
                    uuid = deviceUUID,
                    onBackPressed = { navController.navigateUp() },
                    navigateTo = { dev, route -> navController.navigateToRoute(dev.deviceUUid, route) },
                    splashState = state
                )
            }
        }
        composable(Destinations.UPDATE_ROUTE.route) {
            val deviceUUID = it.getDeviceUUID()
            if(deviceUUID != null) {
                UpdateScreen(
                    onBackPressed = {
                        if(it) navController.popBackToScanning()
                        else navController.navigateUp()
                    },
                    uuid = deviceUUID,
                    splashState = state
                )
            }
        }
        // Configuration, keys and diagnostics share the same pattern: back goes up one level, and
        // exit pops back to scanning.
        composable(Destinations.CONFIG_ROUTE.route){
            val deviceUUID = it.getDeviceUUID()
            if(deviceUUID != null)
            ConfigurationScreen(
                splashState = state,
                uuid = deviceUUID,
                onBackPressed = { navController.navigateUp() },
                onExit = { navController.popBackToScanning() }
            )
        }
        composable(Destinations.KEYS_ROUTE.route){
            val deviceUUID = it.getDeviceUUID()
            if(deviceUUID != null)
                KeysScreen(
                    uuid = deviceUUID,
                    onBackPressed = { navController.navigateUp() },
                    onExit = { navController.popBackToScanning() },
                    splashState = state
                )
        }
        composable(Destinations.DIAGNOSTIC_ROUTE.route){
            val deviceUUID = it.getDeviceUUID()
            if(deviceUUID != null)
                DiagnosticScreen(
                    splashState = state,
                    uuid = deviceUUID,
                    onBackPressed = { navController.navigateUp() },
                    onExit = { navController.popBackToScanning() }
                )
        }
        composable(Destinations.SETTINGS_APP_ROUTE.route){
            Settings(
                onLogout = {
                    navController.navigate(Destinations.AUTH.route){
                        // Popping up to the graph id inclusively clears the whole back stack, so
                        // no screen from the logged-in session remains under AUTH.
                        popUpTo(navController.graph.id){
                            inclusive = true
                        }
                        // Keeps a second AUTH entry from being stacked if AUTH is already on top.
                        launchSingleTop = true
                    }
                },
                navigateToUpdateApp = {
                    navController.navigateWithUpdateToRoute(
                        update = it,
                        route = Destinations.UPDATE_APP.route,
                        popUpRoute = Destinations.SETTINGS_APP_ROUTE.route
                    )
                }
            )
        }
    }
}
