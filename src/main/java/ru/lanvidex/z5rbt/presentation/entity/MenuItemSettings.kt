package ru.lanvidex.z5rbt.presentation.entity

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/**
 * One row of a drop-down menu: its text, icon and the icon's colour.
 */
data class MenuItemSettings(
    val text: String,
    @DrawableRes val idRes: Int,
    val color: Color,
)
