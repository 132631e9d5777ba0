/*
 * Draws a rounded Material 3 button with a caller-chosen face colour and a one-line label, and it
 * shrinks to 90% over 200 ms while pressed. A remembered interaction source turns presses into a
 * pressed flag. That flag drives an animated float, and the graphics layer applies the float as
 * the button's scale. The button's own content colour is transparent, and an inner box paints the
 * caller's colour.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.theme.foregroundColor

@Composable
fun CVButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text:String = "Save",
    color: Color = foregroundColor,
    textColor: Color = Color.Black,
    enabled: Boolean = true,
    height: Dp = dimensionResource(R.dimen._20gkdp),
    textSize: Int = 16,
    cornerRadius: Dp = dimensionResource(R.dimen._3gkdp)
) {


    // Remembered so that the same source survives recomposition and the pressed state is not lost.
    val interactionSource = remember { MutableInteractionSource() }
    // When enabled is false, this source is not passed to Button, so it sees no presses and the
    // scale stays at 1.
    val isPressed by interactionSource.collectIsPressedAsState()

    // Shrinks the button slightly while it is pressed
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.9f else 1f,
        animationSpec = tween(durationMillis = 200),
        label = "buttonScale"
    )
    Button(
        onClick = onClick,
        modifier = modifier
            .height(height)
            .graphicsLayer {
                // Scaling in the graphics layer changes only how the button is drawn, not its
                // measured size, so neighbours do not move.
                scaleX = scale
                scaleY = scale
            },
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        colors = ButtonDefaults.buttonColors(
            contentColor = Color.Transparent
        ),
        contentPadding = PaddingValues(),
        interactionSource = if (enabled) interactionSource else null
    ) {

        // Because the content padding is empty, this box covers the whole button face and shows
        // the caller's colour.
        Box(  modifier = Modifier
            .fillMaxSize()
            .background(color),
            contentAlignment = Alignment.Center){

        TextComposeDp(text = text,
            color = textColor,
            maxLines = 1,
            fontSize = textSize
            )
    }}}
