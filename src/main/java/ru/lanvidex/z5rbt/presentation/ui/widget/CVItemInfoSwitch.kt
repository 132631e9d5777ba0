package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource

import ru.lanvidex.z5rbt.presentation.R

/**
 * An [CVItemInfoRow] preset that renders a [CVSwitch] as its trailing column content.
 *
 * @param modifier modifier applied to the outer container
 * @param headerText main label
 * @param color accent color
 * @param iconRes drawable resource displayed inside the icon box
 * @param checked current switch position
 * @param onItemClickListener invoked with the inverted value of [checked]
 *   when the inner [CVSwitch] is toggled
 */
@Composable
fun CVItemInfoSwitch(
    modifier: Modifier = Modifier,
    headerText: String,
    color: Color,
    iconRes: Int,
    checked: Boolean,
    onItemClickListener: (Boolean) -> Unit
) {

    // The clip uses the same radius as CVImageInBox. The switch callback sends !checked, the
    // requested new state; the parent must feed it back as checked, or the switch will not move.
    CVItemInfoRow(
        modifier
            .clip(RoundedCornerShape(dimensionResource(R.dimen._2gkdp))),
        headerText,
        color,
        iconRes
    ) { modifier ->
        CVSwitch(
            checked,
            { onItemClickListener(!checked) },
            modifier
        )
    }
}
