package ru.lanvidex.z5rbt.presentation

import ru.lanvidex.z5rbt.presentation.entity.Destinations

/**
 * The routes that show the bottom navigation bar: its three tabs.
 */
val BottomBarRoutes: Set<String?> = setOf(
    Destinations.SCANNING_ROUTE.route,
    Destinations.PASSAGES_LIST.route,
    Destinations.SETTINGS_APP_ROUTE.route,
)
