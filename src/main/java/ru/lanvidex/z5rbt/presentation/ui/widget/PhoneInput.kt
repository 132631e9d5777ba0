/*
 * Wraps the Material3 TextField as a single-line field with a phone keyboard and a Done action,
 * using the package's fieldColors and a _3gkdp rounded shape. The field keeps no state of its own:
 * the caller holds value and has to feed the changed text back through onValueChange for typing to
 * appear.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.sp
import ru.lanvidex.z5rbt.presentation.R

/**
 * A phone number input (the phone keyboard); the number is passed on as typed. onDone runs on
 * the keyboard's Done; trailingIcon sits at the end (e.g. a contact picker); isError marks the field.
 */
@Composable
fun PhoneInput(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    value: String,
    onDone: () -> Unit = {},
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
) {
    // keyboardActions maps only onDone, which matches imeAction Done. fillMaxWidth is appended to
    // the caller's modifier, so the field always spans its parent.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp),
        trailingIcon = trailingIcon,
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        shape = RoundedCornerShape(dimensionResource(R.dimen._3gkdp)),
        colors = fieldColors(backgroundColor, MaterialTheme.colorScheme.onSurface),
    )
}
