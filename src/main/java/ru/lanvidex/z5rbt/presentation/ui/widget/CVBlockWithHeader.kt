/*
 * Three small Compose building blocks for form screens: a header text stacked above
 * caller-supplied column content, a text input that forwards its arguments to
 * TextFiledWithOutLabel, and a labelled checkbox row. None of them holds state of its own; the
 * caller supplies the current value and receives changes through callbacks, then recomposes with
 * the new value.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction

import ru.lanvidex.z5rbt.presentation.R

@Composable
fun CVBlockWithHeader(
    modifier: Modifier = Modifier,
    headerText: String,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // The caller's modifier goes to the header text, not to this outer Column, so it shapes only
    // the header.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TextComposeDp(
            text = headerText,
            modifier = modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16,
        )
        // The inner Column gives the content lambda its ColumnScope receiver and stacks its
        // children top to bottom, starting from the left edge.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content()
        }
    }
}

@Composable
fun CVInputTextWithHeader(
    modifier: Modifier = Modifier,
    value:String,
    placeHolderText:String,
    onChangeValue:(String)->Unit,
    onDone:(()->Unit)? = null,
    imeAction: ImeAction = ImeAction.Done
){

    // All arguments are forwarded as given; placeHolderText becomes the hint, and onDone may stay
    // null.
    TextFiledWithOutLabel(
        modifier =  modifier,
        value = value,
        onValueChange =  onChangeValue,
        imeAction =  imeAction,
        onDone =  onDone,
        hint = placeHolderText
    )
}

@Composable
fun CVCheckerWithHeader(
    modifier: Modifier = Modifier,
    checked:Boolean = false,
    onCheckedChange:((Boolean)-> Unit)? = null,
    text:String = "Checked info",
){
    // The clip comes before the background, so the surfaceContainer fill is drawn inside the
    // rounded corners; swapping the two would paint square corners.
    Row (
        modifier =
            modifier
                .clip(RoundedCornerShape(dimensionResource(R.dimen._3gkdp)))
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.surfaceContainer),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ){

        TextComposeDp(
            text=text,
            modifier = Modifier.padding(start = dimensionResource(R.dimen._8gkdp)),
            color =  when{
                // The label is drawn in the stronger onSurface colour when checked and in the
                // dimmer onSurfaceVariant colour when unchecked.
                checked -> MaterialTheme.colorScheme.onSurface
                else ->  MaterialTheme.colorScheme.onSurfaceVariant
            },
            fontSize = 18,
        )

        // Because checked comes only from the caller, a tap with a null onCheckedChange leaves the
        // box unchanged.
        Checkbox(
            checked = checked,
            // reports the toggled state of the current value
            onCheckedChange =  { onCheckedChange?.let { it(!checked)}},
            modifier = Modifier.padding(end = dimensionResource(R.dimen._4gkdp)),
            enabled = true,
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colorScheme.primary,
                uncheckedColor = MaterialTheme.colorScheme.onSurfaceVariant,
                checkmarkColor = Color.White,
                disabledIndeterminateColor = Color.Green,
            )
        )
    }
}
