/*
 * Shows the add drawable as a white-tinted Material 3 icon, with a fixed content description, for
 * use inside a floating button.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import ru.lanvidex.z5rbt.presentation.R

@Composable
fun FloatingAddIcon() {
    Icon(
        painter = painterResource(id = R.drawable.ic_add),
        contentDescription = "Floating",
        tint = Color.White
    )
}
