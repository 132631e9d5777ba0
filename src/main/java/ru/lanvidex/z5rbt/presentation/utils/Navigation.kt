/*
 * Extension helpers that pass one argument through a Bundle when navigating by route, and read
 * some of those arguments back from a back-stack entry. Each writer stores its value under a fixed
 * key ("state", "update", "checkUpdate", "deviceUuid"). It then looks up the route in the graph
 * and navigates by node id, doing nothing when the route is absent. Two further helpers reset the
 * stack to the scanning route or switch bottom tabs while saving their state.
 */
package ru.lanvidex.z5rbt.presentation.utils

import android.os.Build
import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.navOptions
import ru.lanvidex.z5rbt.domain.entity.UpdateInfoDto
import ru.lanvidex.z5rbt.presentation.entity.Destinations

fun NavController.navigateWithStateToRoute(
    state: Boolean,
    route: String,
    popUpRoute: String
) {
    val bundle = Bundle()
    bundle.putBoolean("state", state)
    // findNode turns the route string into a destination whose id can be navigated to with the
    // Bundle; a null result skips navigation with no error.
    val destination = this.graph.findNode(route)
    // An inclusive popUpTo removes popUpRoute itself along with everything above it, so going back
    // does not return there.
    val options: androidx.navigation.NavOptions = navOptions { popUpTo(popUpRoute) { inclusive = true } }
    if (destination != null) {
        this.navigate(
            destination.id, bundle, options, null
        )
    }
}


fun NavController.navigateWithUpdateToRoute(
    update: UpdateInfoDto,
    route: String,
    popUpRoute: String
) {
    val bundle = Bundle()
    bundle.putSerializable("update", update)
    val destination = this.graph.findNode(route)
    val options: androidx.navigation.NavOptions = navOptions { popUpTo(popUpRoute) { inclusive = true } }
    if (destination != null) {
        this.navigate(
            destination.id, bundle, options, null
        )
    }
}

fun NavBackStackEntry.getUpdateInfo(): UpdateInfoDto? {
    val args = this.arguments
    // API 33 and later use the typed getSerializable; older versions use the deprecated untyped
    // call with a safe cast, which yields null for a missing key or another type.
    val updateInfo: UpdateInfoDto? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        args?.getSerializable("update", UpdateInfoDto::class.java)
    } else {
        @Suppress("DEPRECATION")
        args?.getSerializable("update") as? UpdateInfoDto
    }
    return updateInfo
}

fun NavController.navigateWithCheckUpdate(
    checkUpdate: Boolean,
    route: String,
    popUpRoute: String
) {
    val bundle = Bundle()
    bundle.putBoolean("checkUpdate", checkUpdate)
    val destination = this.graph.findNode(route)
    val options: androidx.navigation.NavOptions = navOptions { popUpTo(popUpRoute) { inclusive = true } }
    if (destination != null) {
        this.navigate(
            destination.id, bundle, options, null
        )
    }
}

fun NavBackStackEntry.checkUpdate(): Boolean? {
    val args = this.arguments
    // A missing Bundle and an absent key both give null, so a stored false stays distinct from no
    // value.
    return args?.let { if (it.containsKey("checkUpdate")) it.getBoolean("checkUpdate") else null }
}

fun NavController.navigateToRoute(
    deviceUUID: String,
    route: String,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    val bundle = Bundle()
    bundle.putString("deviceUuid", deviceUUID)
    val destination = this.graph.findNode(route)
    if (destination != null) {
        this.navigate(
            destination.id, bundle, navOptions, navigatorExtras
        )
    }
}

fun NavBackStackEntry.getDeviceUUID(): String? {
    val args = this.arguments
    return args?.getString("deviceUuid")
}

fun NavController.popBackToScanning() {
    val route = Destinations.SCANNING_ROUTE.route
    // popBackStack returns false when scanning is not on the stack; the whole graph is then popped
    // and scanning opens as the only destination.
    if (!popBackStack(route, false)) {
        navigate(route) {
            popUpTo(graph.id) {
                inclusive = true
            }
            launchSingleTop = true
        }
    }
}

fun NavController.navigateBottomTab(route: String) {
    this.navigate(route) {
        // Screens above scanning are popped with their state saved, and restoreState brings back a
        // tab's saved stack when that tab is chosen again.
        popUpTo(Destinations.SCANNING_ROUTE.route) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
