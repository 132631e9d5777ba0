/*
 * Draws a bottom tab bar with three fixed tabs: device search, the passages list and app settings.
 * It reads the current route from the navigation back stack as observable state, so the bar
 * recomposes after every navigation. The tab whose route equals that route is shown as selected.
 * Tapping any other tab navigates through navigateBottomTab.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.entity.BottomNavItem
import ru.lanvidex.z5rbt.presentation.entity.Destinations
import ru.lanvidex.z5rbt.presentation.utils.navigateBottomTab

@Composable
fun BottomNavigationBar(navController: NavController) {
    // The navigationBarsPadding modifier handles the system bar inset, and windowInsets is zeroed
    // so that NavigationBar adds no inset padding of its own on top of it.
    NavigationBar(
        modifier = Modifier
            .navigationBarsPadding()
            .height(dimensionResource(R.dimen._30gkdp))
            .fillMaxWidth(),
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        windowInsets = WindowInsets(0, 0, 0, 0)
    ) {
        // Reading the state's value subscribes this block to back stack changes. The route is null
        // when there is no entry or no route, and then no tab is selected.
        val currentDestination = navController.currentBackStackEntryAsState().value?.destination?.route
        // The list is rebuilt on each recomposition, and its order is the order in which the tabs
        // are shown.
        val tabs = listOf(
            BottomNavItem(
                route = Destinations.SCANNING_ROUTE.route,
                icon = R.drawable.ic_search_ble,
                label = stringResource(R.string.common_search)
            ),
            BottomNavItem(
                route = Destinations.PASSAGES_LIST.route,
                icon = R.drawable.ic_pass_cert,
                label = stringResource(R.string.passages_title)
            ),
            BottomNavItem(
                route = Destinations.SETTINGS_APP_ROUTE.route,
                icon = R.drawable.ic_app_settings,
                label = stringResource(R.string.settings_title)
            )
        )

        // A tab is selected only when its route string exactly equals the current route.
        tabs.forEach { tab ->
            val selected = currentDestination == tab.route
            // The indicator is transparent, so selection shows only as the icon tint and the label
            // color.
            NavigationBarItem(
                selected = selected,
                onClick = {
                    if (!selected) {
                        // Runs only for an unselected tab, so tapping the active tab does nothing.
                        navController.navigateBottomTab(tab.route)
                    }
                },
                icon = {
                    Image(
                        imageVector = ImageVector.vectorResource(tab.icon),
                        contentDescription = null,
                        colorFilter = if (selected) ColorFilter.tint(MaterialTheme.colorScheme.onSurface) else null
                    )
                },
                modifier = Modifier,
                label = {
                    TextComposeDp(
                        color = if (selected) {
                            // The selected label uses onSurface and the others use
                            // onSurfaceVariant. The icon is tinted onSurface only when selected
                            // and otherwise keeps the drawable's own colors.
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        text = tab.label,
                        fontSize = 12
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    indicatorColor = Color.Transparent
                )
            )
        }
    }
}
