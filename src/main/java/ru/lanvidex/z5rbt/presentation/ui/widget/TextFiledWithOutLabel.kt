/*
 * Single-line Material 3 text field for the app's forms, with a placeholder instead of a floating
 * label. Callers own the text: they receive each accepted edit through onValueChange and pass it
 * back as value. The look comes from fieldColors, which fills the container with one colour in
 * every state and hides the underline except in the error state, where it takes the theme's error
 * colour.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import ru.lanvidex.z5rbt.presentation.R

/**
 * A one-line input with a hint in place of a label. onDone runs on the keyboard action (Done,
 * Next …); while isError is set, errorText is shown under the field. Input longer than maxLength
 * is refused.
 */
@Composable
fun TextFiledWithOutLabel(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String = "",
    onDone: (() -> Unit)? = null,
    imeAction: ImeAction = ImeAction.Done,
    keyboardType: KeyboardType = KeyboardType.Text,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    textColor: Color = MaterialTheme.colorScheme.onSurface,
    placeHolderColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    enabled: Boolean = true,
    isError: Boolean = false,
    errorText: String = "",
    maxLength: Int = Int.MAX_VALUE,
) {
    // onValueChange drops an edit whole rather than cutting it. With maxLength 8 and 8 characters
    // shown, a paste that would make 12 is ignored and the old value stays, because the field only
    // shows what the caller passes back. supportingText is null unless isError is set and
    // errorText is non-empty, so an error with no message only recolours the field.
    // KeyboardActions.onAny calls onDone for whatever imeAction is set.
    TextField(
        value = value,
        onValueChange = { if (it.length <= maxLength) onValueChange(it) },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
        placeholder = { TextComposeDp(text = hint, color = placeHolderColor, fontSize = 16) },
        isError = isError,
        supportingText = if (isError && errorText.isNotEmpty()) {
            { TextComposeDp(text = errorText, color = MaterialTheme.colorScheme.error, fontSize = 12) }
        } else null,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onDone?.invoke() }),
        shape = RoundedCornerShape(dimensionResource(R.dimen._3gkdp)),
        colors = fieldColors(backgroundColor, textColor),
    )
}

/** The app's input look: a filled box in backgroundColor, no underline. */
@Composable
internal fun fieldColors(backgroundColor: Color, textColor: Color): TextFieldColors =
    TextFieldDefaults.colors(
        focusedContainerColor = backgroundColor,
        unfocusedContainerColor = backgroundColor,
        disabledContainerColor = backgroundColor,
        errorContainerColor = backgroundColor,
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        disabledTextColor = textColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = MaterialTheme.colorScheme.error,
        cursorColor = MaterialTheme.colorScheme.primary,
    )
