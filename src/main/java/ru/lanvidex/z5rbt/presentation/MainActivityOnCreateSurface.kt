/*
 * Builds the root Compose surface. It creates the navigation controller, stores it on the
 * activity, and lays out a Scaffold whose bottom bar appears only on routes listed in
 * BottomBarRoutes, while AppNavigation fills the content area. The current back-stack entry drives
 * the bar's visibility, so navigating shows or hides it on recomposition.
 */
package ru.lanvidex.z5rbt.presentation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import ru.lanvidex.z5rbt.presentation.ui.widget.BottomNavigationBar

@Composable
internal fun MainActivityOnCreateSurface(activity: MainActivity) {
    Surface(
        color = MaterialTheme.colorScheme.background
    ) {
        // rememberNavController returns the same controller across recompositions, so reassigning
        // the field keeps the activity pointing at the one AppNavigation uses.
        activity.navController = rememberNavController()
        val navController = activity.navController
        val currentRoute by navController.currentBackStackEntryAsState()
        // показываем BottomBar ТОЛЬКО на экранах из BottomBarRoutes:
        val showBottomBar by remember {
            // showBottomBar changes only when route membership flips, not on every back-stack
            // update between two bar routes.
            derivedStateOf {
                // A null entry or null route yields null, which is passed to contains as is.
                val route = currentRoute?.destination?.route
                BottomBarRoutes.contains(route)
            }
        }

        // innerPadding carries the system-bar insets plus the bottom bar height, so AppNavigation
        // must apply it to keep content from drawing underneath them.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            bottomBar = {
                if (showBottomBar) {
                    BottomNavigationBar(navController = activity.navController)
                }
            },
            contentWindowInsets = WindowInsets.systemBars
        ) { innerPadding ->
            AppNavigation(
                activity.navController,
                activity,
                innerPadding,
                splashViewModel = activity.splashViewModel
            )
        }
    }
}
