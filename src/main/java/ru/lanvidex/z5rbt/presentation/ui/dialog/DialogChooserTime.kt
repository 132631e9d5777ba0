/*
 * Shows a dialog where the user picks a 24-hour time and returns it as epoch milliseconds.
 * DialogChooserTime seeds a TimeInput with the hour and minute of initialTimeMillis. On OK it
 * applies the picked hour and minute to that same instant and passes the result to onConfirm.
 * PreviewDialog renders the dialog with no-op callbacks.
 */
package ru.lanvidex.z5rbt.presentation.ui.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePickerDefaults
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import java.util.Calendar
import ru.lanvidex.z5rbt.presentation.ui.theme.Z5RBTTheme
import ru.lanvidex.z5rbt.presentation.ui.theme.notActiveColor

@Composable
@Preview
fun PreviewDialog() {
    // Leaves initialTimeMillis at its default, so the preview starts at the current time.
    Z5RBTTheme(true) {
        DialogChooserTime(
            onConfirm = {},
            onDismiss = {}
        )
    }
}

@Composable
fun DialogChooserTime(
    initialTimeMillis: Long = System.currentTimeMillis(),
    onDismiss: () -> Unit,
    onConfirm: (Long) -> Unit
) {
    var selectedTime: Long? by remember { mutableStateOf(System.currentTimeMillis()) }

    selectedTime = initialTimeMillis

    // Calendar.getInstance uses the device's default time zone, so the hour and minute shown are
    // local time.
    val hour = Calendar.getInstance().apply { timeInMillis = initialTimeMillis }
        .get(Calendar.HOUR_OF_DAY)
    val minute = Calendar.getInstance().apply { timeInMillis = initialTimeMillis }
        .get(Calendar.MINUTE)

    // The state is remembered across recompositions, so the user's edits are kept. The true
    // argument selects 24-hour input.
    val timePickerState = rememberTimePickerState(hour, minute, true)

    // Tapping outside the dialog, pressing back and pressing Cancel all end in onDismiss.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            TextButton(
                content = { Text("OK") },
                onClick = {
                    selectedTime?.let {
                        // Only the hour and minute are replaced. The date, seconds and
                        // milliseconds come from initialTimeMillis. For example, 14:05:37.250 with
                        // 09:30 picked gives 09:30:37.250 on the same day.
                        onConfirm(Calendar.getInstance().apply {
                            timeInMillis = it
                            set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                            set(Calendar.MINUTE, timePickerState.minute)
                        }.timeInMillis)
                    }
                }
            )
        },
        dismissButton = {
            TextButton(
                content = { Text("Cancel") },
                onClick = { onDismiss() }
            )
        },
        title = { Text(text = "Select Time") },
        text = {
            TimeInput(
                state = timePickerState,
                colors = TimePickerDefaults.colors(
                    timeSelectorSelectedContentColor = MaterialTheme.colorScheme.onSecondary,
                    timeSelectorSelectedContainerColor = MaterialTheme.colorScheme.background,
                    timeSelectorUnselectedContentColor = MaterialTheme.colorScheme.onSecondary,
                    timeSelectorUnselectedContainerColor = notActiveColor,
                    clockDialColor = Color.Red,
                    clockDialSelectedContentColor = Color.Red,
                    periodSelectorBorderColor = Color.White,
                    periodSelectorUnselectedContentColor = Color.Red,
                    periodSelectorSelectedContentColor = Color.Red,
                    periodSelectorUnselectedContainerColor = Color.Red,
                    periodSelectorSelectedContainerColor = Color.Red,
                    containerColor = Color.Red,
                    selectorColor = Color.White,
                    clockDialUnselectedContentColor = Color.Red,
                    )
            )
        }
    )
}
