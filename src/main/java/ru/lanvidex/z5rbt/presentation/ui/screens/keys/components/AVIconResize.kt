/*
 * Wraps the Material3 Icon with a fixed size from the _15gkdp dimension and a white tint, for
 * whatever ImageVector the caller passes.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.keys.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import ru.lanvidex.z5rbt.presentation.R

/**
 * A white icon at the size of the keys screen's add button.
 */
@Composable
fun AVIconResize(imageVector: ImageVector) {
    // contentDescription is null, so accessibility services skip this icon; any label has to come
    // from the control around it.
    Icon(
        imageVector = imageVector,
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen._15gkdp)),
        tint = Color.White,
    )
}
