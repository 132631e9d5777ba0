package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import ru.lanvidex.z5rbt.presentation.R

/**
 * An [CVItemInfoRow] preset that renders an [CVButton] as its trailing column content.
 *
 * @param modifier modifier applied to the outer container
 * @param headerText main label
 * @param color accent color
 * @param iconRes drawable resource displayed inside the icon box
 * @param additionalText label shown on the button itself
 * @param onItemClickListener invoked when the user taps the button
 */
@Composable
fun CVItemInfoBt(
    modifier: Modifier = Modifier,
    headerText: String = stringResource(R.string.settings_theme),
    color: Color = MaterialTheme.colorScheme.primary,
    iconRes: Int = R.drawable.ic_mqtt,
    additionalText: String = "save",
    onItemClickListener: () -> Unit = {}
) {
    // The lambda's modifier is the one CVItemInfoRow supplies and shadows the caller's modifier,
    // which goes to the outer row. The button colours are fixed to primary on white and do not
    // follow color.
    CVItemInfoRow(
        modifier,
        headerText,
        color,
        iconRes,
        trailingStartFraction = 0.4f
    ) { modifier ->
        CVButton(
            modifier,
            onItemClickListener,
            additionalText,
            color = MaterialTheme.colorScheme.primary,
            textColor = Color.White
        )
    }
}
