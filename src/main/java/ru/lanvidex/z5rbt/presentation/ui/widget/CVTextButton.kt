/*
 * Wraps a Material Button as a flat text button. Its container and content colours are transparent
 * and its padding is removed, so only the text drawn by TextComposeDp in textColor shows.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

import ru.lanvidex.z5rbt.presentation.R

@Composable
fun CVTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String = "Save",
    textColor: Color = Color.Black,
    height: Dp = dimensionResource(R.dimen._20gkdp),
    textSize: Int = 16
) {
    // The height parameter fixes the button's height, and it defaults to a dimension resource.
    Button(
        modifier = modifier
            .height(height),
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ),
        contentPadding = PaddingValues()
    ) {
        // The colour is passed explicitly because the button's own content colour is transparent.
        TextComposeDp(
            text = text,
            color = textColor,
            fontSize = textSize
        )
    }
}
