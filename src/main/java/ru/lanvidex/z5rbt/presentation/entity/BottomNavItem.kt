package ru.lanvidex.z5rbt.presentation.entity

import androidx.annotation.DrawableRes

/**
 * One tab of the bottom navigation bar.
 */
data class BottomNavItem(
    val route: String,
    @DrawableRes val icon: Int,
    val label: String,
)
