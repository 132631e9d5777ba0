/*
 * Defines the palette as ARGB colour constants in dark, light and shared groups. Theme.kt maps
 * them into the two Material colour schemes, and Brush.kt builds the background gradients from
 * them.
 */
package ru.lanvidex.z5rbt.presentation.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is 0xAARRGGBB, so a leading FF makes the colour fully opaque.
 */
val primaryColor = Color(0xFF007AFF)
val notActiveColor = Color(0xFF9CA3AF)

val darkPrimaryColor = Color(0xFF014C93)
val backgroundColorDark = Color(0xFF101922)
val surfaceContainerLowestDark = Color(0xFF32496C)
val foregroundColorDark = Color(0xFF1E293B)
val itemMenuColorDark = Color(0xFF243143)
val activeColorDark = Color.White
val switchThumbColorDark = Color(0xFF475569)
val strokeColorDark = Color(0xFF676769)
val activeDarkPrimary = Color(0xFFD4E4FA)

val backgroundColorLight = Color.White
val foregroundColorLight = Color.White
val itemMenuColorLight = Color(0xFFDADADA)
val activeColorLight = Color.Black
val switchThumbColorLight = Color(0xFFE2E8F0)
val inputColorLight = Color(0xFFE5E5E5)
val surfaceContainerLowestLight = Color(0xFFE8E8E8)
val strokeColorLight = Color(0xFFD8D8D8)
/**
 * The light tertiary slot reuses the shared primary instead of its own value.
 */
val activeLightPrimary = primaryColor


/**
 * Alpha 0x80 is 128 of 255, about half opacity, so the stroke blends with what lies beneath; both
 * schemes use it as outlineVariant.
 */
val strokeColor = Color(0x809CA3AF)
val foregroundColor = Color(0xFFDADADA)

/**
 * Alpha 0x5E is 94 of 255, roughly 37 percent opacity.
 */
val backgroundTransparent = Color(0x5E050505)

val orange = Color(0xFFFA5D0F)
val purple = Color(0xFFA274BF)
val green = Color(0xFF22C55E)
val yellow = Color(0xFFE1AC00)
val red = Color(0xFFAD0000)
val redLight = Color(0xFFF40101)
val cian = Color(0xFF19CFFC)
val blue = Color(0xFF194AFC)
val lightPrimaryColorBrush = Color(0xFFf1f1f3)
