/*
 * Renders a headed, read-only text field that shows a date string, or a placeholder when empty,
 * and reports taps to the caller so the caller can supply a new value.
 */
package ru.lanvidex.z5rbt.presentation.ui.screens.pass_edit.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import ru.lanvidex.z5rbt.presentation.R
import ru.lanvidex.z5rbt.presentation.ui.widget.CVBlockWithHeader
import ru.lanvidex.z5rbt.presentation.ui.widget.TextFiledWithOutLabel

@Composable
fun PassageDateField(
    headerText: String,
    value: String,
    placeHolderText: String,
    onClick: () -> Unit
) {
    // The block and the field inside it both take top padding from the same dimension resource, so
    // changing that resource shifts both.
    CVBlockWithHeader(
        modifier = Modifier.padding(top = dimensionResource(R.dimen._5gkdp)),
        headerText = headerText
    ) {
        // Read-only field: the value is changed through onClick, not by typing
        TextFiledWithOutLabel(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen._5gkdp))
                .clickable {
                    // Taps reach the caller through this modifier; onValueChange ignores input, so
                    // this callback is the only way the field reports user interaction.
                    onClick()
                },
            value = value,
            onValueChange = {},
            backgroundColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            textColor = MaterialTheme.colorScheme.onSurface,
            hint = placeHolderText,
            placeHolderColor = MaterialTheme.colorScheme.onSurface,
            enabled = false
        )
    }
}
