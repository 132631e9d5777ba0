/*
 * Wraps a Material3 Card with a flat look: rounded corners sized from a dimension resource, zero
 * elevation, and an optional outline. Container and content colors both take containerColor.
 * showBorder overrides the border argument: false drops any border, and true passes the given
 * border, which may itself be null.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import ru.lanvidex.z5rbt.presentation.R

@Composable
fun CvItemBlockCard(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    border: BorderStroke? = BorderStroke(
        width = 1.dp,
        brush = SolidColor(value = MaterialTheme.colorScheme.outline)
    ),
    showBorder:Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    val colors = CardDefaults.cardColors(
        containerColor = containerColor,
        contentColor = containerColor
    )
    val shape = RoundedCornerShape(dimensionResource(R.dimen._3gkdp))
    // With zero elevation no shadow is drawn. Only the container color and the border set the card
    // apart from what lies behind it.
    val elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    val borderParam = if (!showBorder) null else border
    Card(
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = borderParam,
        modifier = modifier,
        content = content
    )
}
