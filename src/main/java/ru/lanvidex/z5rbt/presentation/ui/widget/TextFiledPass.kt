/*
 * Builds a password TextField whose only state of its own is whether the text is shown. The caller
 * owns value and has to update it in onValueChange. The visibility flag lives in rememberSaveable,
 * so it survives configuration changes. The eye button flips the flag, which swaps the visual
 * transformation, the icon and its accessibility label together. keyboardType and imeAction can be
 * replaced, for example Next on a first field, and onDone then runs for that action.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import ru.lanvidex.z5rbt.presentation.R

/**
 * A password input: the text is hidden (unless enabled shows it at first) until the eye at the end
 * shows it. onDone runs on the keyboard action; while isError is set, errorText is shown under the
 * field.
 */
@Composable
fun TextFiledPass(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String = "",
    onDone: () -> Unit = {},
    imeAction: ImeAction = ImeAction.Done,
    keyboardType: KeyboardType = KeyboardType.Password,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    enabled: Boolean = false,
    isError: Boolean = false,
    errorText: String = "",
) {
    // enabled only seeds the flag: rememberSaveable reads it on the first composition, so later
    // changes to enabled do not change visibility.
    var visible by rememberSaveable { mutableStateOf(enabled) }
    // supportingText is null unless isError is set and errorText is non-empty, so an error with no
    // text only marks the field. PasswordVisualTransformation masks only the display;
    // onValueChange still receives the real text. KeyboardActions onAny calls onDone for whatever
    // imeAction is set.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
        placeholder = { TextComposeDp(text = hint, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16) },
        isError = isError,
        supportingText = if (isError && errorText.isNotEmpty()) {
            { TextComposeDp(text = errorText, color = MaterialTheme.colorScheme.error, fontSize = 12) }
        } else null,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon and its description name the action a tap performs: while the text is
                // visible, the off icon and the hide label; otherwise, the on icon and the show
                // label.
                Icon(
                    painter = painterResource(if (visible) R.drawable.ic_visibility_off else R.drawable.ic_visibility_on),
                    contentDescription = stringResource(
                        if (visible) R.string.widget_hide_password else R.string.widget_show_password
                    ),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onDone() }),
        shape = RoundedCornerShape(dimensionResource(R.dimen._3gkdp)),
        colors = fieldColors(backgroundColor, MaterialTheme.colorScheme.onSurface),
    )
}
